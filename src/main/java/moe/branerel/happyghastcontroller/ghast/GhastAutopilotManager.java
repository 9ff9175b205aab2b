/*
 * Server-side autopilot for happy ghasts, holding at most one task per ghast UUID in a shared map.
 * callToPlayer adds a call task that flies the ghast to its caller and mounts them, and
 * startRideAutopilot adds a ride task that carries the rider to a chosen X/Z and lands there. A
 * handler at the start of each level tick walks the map and drops tasks whose entity is no longer
 * a living happy ghast. It then runs tickCall or tickRide, which steer toward terrain-aware
 * waypoints, send ETA messages and return false to end the task. For ride tasks,
 * getRiddenInputOverride and getRiddenRotationOverride supply forward input and facing.
 */
package moe.branerel.happyghastcontroller.ghast;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public final class GhastAutopilotManager {

    /** Flight speed in blocks/tick. */
    public static final double CRUISE_SPEED = 0.28;

    /**
     * Ride-mode tolerances: the descent starts within 3.5 blocks horizontally of the destination,
     * and the trip ends once the ghast is also within 2.5 blocks vertically.
     */
    private static final double ARRIVE_HORIZONTAL = 3.5;
    private static final double ARRIVE_VERTICAL = 2.5;
    /** Height above ground the ride autopilot lands at. */
    private static final double LAND_HEIGHT_ABOVE_GROUND = 1.5;

    /** Minimum flight altitude above terrain. */
    private static final double MIN_TERRAIN_CLEARANCE = 20.0;
    /** Spacing of terrain samples ahead of the ghast along its path. */
    private static final double LOOKAHEAD_STEP = 8.0;
    /** Cap terrain samples so long flights stay cheap. */
    private static final int LOOKAHEAD_MAX_SAMPLES = 16;
    /** Lateral offset to sample terrain on both sides of the route. */
    private static final double BODY_WIDTH_SAMPLE = 4.0;
    /** Allow gentle descent toward the target but never plow into terrain. */
    private static final double MAX_DESCENT_PER_AIM = 1.75;

    /**
     * Call mode switches from cruise to landing within 6 blocks horizontally of the player. It
     * counts as arrived within 5 blocks horizontally and 4.5 vertically; hasCallArrived also has
     * closer checks.
     */
    private static final double CALL_APPROACH_HORIZONTAL = 6.0;
    private static final double CALL_ARRIVE_HORIZONTAL = 5.0;
    private static final double CALL_ARRIVE_VERTICAL = 4.5;

    /**
     * Status messages go out when the server tick count is a multiple of 40, which is every two
     * seconds at 20 ticks per second.
     */
    private static final int STATUS_INTERVAL_TICKS = 40;

    /**
     * Keyed by ghast UUID, so starting a task replaces any existing one for that ghast. As a
     * ConcurrentHashMap, its iterators do not throw ConcurrentModificationException if entries
     * change during a walk.
     */
    private static final Map<UUID, AutopilotTask> TASKS = new ConcurrentHashMap<>();

    private GhastAutopilotManager() {}

    public static void initialize() {
        // Runs once per level per tick, and every run walks all tasks. level.getEntity only finds
        // entities in this level, so each task advances only in the tick of the level that
        // currently holds its ghast.
        ServerTickEvents.START_LEVEL_TICK.register(level -> {
            if (TASKS.isEmpty()) {
                return;
            }

            Iterator<Map.Entry<UUID, AutopilotTask>> it = TASKS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, AutopilotTask> entry = it.next();
                AutopilotTask task = entry.getValue();

                Entity entity = level.getEntity(entry.getKey());
                if (entity == null) {
                    /* Ghast is in a different dimension or unloaded; wait for it. */
                    continue;
                }
                // An entity with the task's UUID that is not a living happy ghast ends the task,
                // and the owner, if online, gets the "gone" message.
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) {
                    notifyPlayer(level.getServer(), task.ownerId,
                            Component.translatable("item.happyghastcontroller.happy_ghast_controller.gone"));
                    it.remove();
                    continue;
                }

                // A false return from either tick method means the task is finished or cancelled,
                // so it is removed here through the iterator.
                boolean keep = task.mode == Mode.CALL
                        ? tickCall(ghast, task, level.getServer())
                        : tickRide(ghast, task, level.getServer());
                if (!keep) {
                    it.remove();
                }
            }
        });
    }

    // ===================================================================
    //  Call mode — the ghast flies to the player and mounts them on arrival.
    // ===================================================================
    public static void callToPlayer(ServerPlayer player, UUID ghastId) {
        // The ghast is looked up in every level, so a ghast in another dimension is found and
        // reported with the other-dimension message rather than as missing.
        Entity entity = findEntity(player.level().getServer(), ghastId);
        if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) {
            player.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.missing"));
            return;
        }
        if (ghast.level() != player.level()) {
            player.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.other_dimension"));
            return;
        }
        // A ghast whose first passenger is anyone other than the caller is refused. A ghast the
        // caller already rides is accepted and counts as arrived on the first tick that runs the
        // task.
        if (ghast.isVehicle()) {
            Entity passenger = ghast.getFirstPassenger();
            if (!(passenger instanceof ServerPlayer rider) || !rider.getUUID().equals(player.getUUID())) {
                player.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.has_rider"));
                return;
            }
        }

        // The starting target is the player's position at call time. tickCall replaces it every
        // tick from the owner's current position, so the ghast follows a moving player.
        AutopilotTask task = new AutopilotTask(Mode.CALL, player.position(), player.getUUID(), false);
        task.callPhase = CallPhase.CRUISE;
        TASKS.put(ghastId, task);

        player.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.coming"));
        player.level().playSound(
                null,
                player.blockPosition(),
                SoundEvents.HAPPY_GHAST_AMBIENT,
                SoundSource.NEUTRAL,
                0.8F,
                1.0F
        );
    }

    // ===================================================================
    //  Ride mode — the ridden ghast flies to a chosen x/z and lands there.
    // ===================================================================

    /** Starts flying the ridden ghast to the given x/z, landing on the ground there. */
    public static void startRideAutopilot(HappyGhast ghast, double x, double z, ServerPlayer player) {
        // The landing height is the heightmap ground at the destination plus 1.5 blocks; tickRide
        // reads the ground again when the descent begins.
        double landY = groundAt(ghast, x, z) + LAND_HEIGHT_ABOVE_GROUND;
        Vec3 destination = new Vec3(x, landY, z);
        TASKS.put(ghast.getUUID(), new AutopilotTask(Mode.RIDE, destination, player.getUUID(), false));
    }

    public static void cancel(UUID ghastId) {
        TASKS.remove(ghastId);
    }

    public static boolean isAutopiloting(HappyGhast ghast) {
        return TASKS.containsKey(ghast.getUUID());
    }

    // ===================================================================
    //  Rider input overrides (ride mode)
    // ===================================================================

    /** Forward-only input scaled by the ghast's flying speed, or null when not in ride mode. */
    public static Vec3 getRiddenInputOverride(HappyGhast ghast) {
        AutopilotTask task = TASKS.get(ghast.getUUID());
        if (task == null || task.mode != Mode.RIDE) {
            return null;
        }
        double flyingSpeed = ghast.getAttributeValue(Attributes.FLYING_SPEED);
        // Always a straight-ahead input of length 3.9 times the FLYING_SPEED attribute, with no
        // sideways or vertical part.
        return new Vec3(0.0, 0.0, 1.0).scale(3.9 * flyingSpeed);
    }

    /** Pitch and yaw toward the ride autopilot's aim point, or null when not in ride mode. */
    public static Vec2 getRiddenRotationOverride(HappyGhast ghast) {
        AutopilotTask task = TASKS.get(ghast.getUUID());
        if (task == null || task.mode != Mode.RIDE) {
            return null;
        }
        // While cruising, the aim point is recomputed from terrain on every call, so the returned
        // facing follows the waypoint logic without storing anything.
        Vec3 aim = aimPoint(ghast, task);
        Vec3 to = aim.subtract(ghast.position());
        double horiz = Math.sqrt(to.x * to.x + to.z * to.z);
        // Yaw 0 faces +Z, hence the -90 offset on atan2(z, x): a target straight along +Z gives
        // atan2 of 90 degrees and a yaw of 0. Pitch is negative when the aim point is above, and
        // is clamped to 45 degrees either way.
        float yaw = (float) (Mth.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(to.y, horiz) * (180.0 / Math.PI));
        return new Vec2(Mth.clamp(pitch, -45.0F, 45.0F), yaw);
    }

    // ===================================================================
    //  Per-ghast flight tick — runs at the start of each level tick
    // ===================================================================

    private static boolean tickCall(HappyGhast ghast, AutopilotTask task, MinecraftServer server) {
        ServerPlayer owner = server.getPlayerList().getPlayer(task.ownerId);
        // An owner who is offline ends the call without any message.
        if (owner == null) {
            return false;
        }
        // An owner in another dimension than the ghast ends the call and is told so.
        if (owner.level() != ghast.level()) {
            owner.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.other_dimension"));
            return false;
        }

        // Arrival is checked before any steering, so a ghast that reached the player is stopped
        // and mounted instead of being pushed further.
        if (hasCallArrived(ghast, owner)) {
            completeCall(ghast, owner);
            return false;
        }

        double horiz = horizontalDistance(ghast.position(), owner.position());

        // CRUISE flies terrain-aware waypoints toward the owner's X/Z. Once within 6 blocks
        // horizontally, the phase becomes LAND for the rest of the task and never returns to
        // CRUISE, even if the player walks away.
        if (task.callPhase == CallPhase.CRUISE) {
            if (horiz <= CALL_APPROACH_HORIZONTAL) {
                task.callPhase = CallPhase.LAND;
            } else {
                task.target = terrainAwareWaypoint(ghast, owner.getX(), owner.getZ());
            }
        }

        if (task.callPhase == CallPhase.LAND) {
            /* Aim just above the player's feet. */
            task.target = new Vec3(owner.getX(), owner.getY() + 1.0, owner.getZ());
        }

        // The move control and moveToward's direct velocity both point at the same target. Landing
        // moves 15 percent faster than cruise: 0.28 * 1.15 = 0.322 blocks per tick before slowing
        // near the target.
        double speedMul = task.callPhase == CallPhase.LAND ? 1.15 : 1.0;
        ghast.getMoveControl().setWantedPosition(task.target.x, task.target.y, task.target.z, 1.25);
        moveToward(ghast, task.target, speedMul);

        if (server.getTickCount() % STATUS_INTERVAL_TICKS == 0) {
            double dist = ghast.position().distanceTo(owner.position());
            owner.sendOverlayMessage(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.eta_coming",
                    formatEta(estimateEtaSeconds(dist, ghast.getDeltaMovement().length()))));
        }
        return true;
    }

    /**
     * Arrived when the owner already rides the ghast, stands next to its bounding box,
     * or is within the call arrival radius.
     */
    private static boolean hasCallArrived(HappyGhast ghast, ServerPlayer owner) {
        if (owner.getVehicle() == ghast) {
            return true;
        }
        // The close check uses half the wider side of the bounding box. A box 4 blocks wide gives
        // 2, so the owner counts as next to the ghast within 3.5 blocks horizontally, from 0.5
        // below the box bottom to 2.5 above its top.
        double xz = horizontalDistance(ghast.position(), owner.position());
        AABB bb = ghast.getBoundingBox();
        double footprint = Math.max(bb.getXsize(), bb.getZsize()) * 0.5;
        if (xz <= footprint + 1.5 && owner.getY() >= bb.minY - 0.5 && owner.getY() <= bb.maxY + 2.5) {
            return true;
        }
        double vert = Math.abs(ghast.getY() - owner.getY());
        return xz <= CALL_ARRIVE_HORIZONTAL && vert <= CALL_ARRIVE_VERTICAL;
    }

    private static void completeCall(HappyGhast ghast, ServerPlayer owner) {
        // Velocity is zeroed and the move control told to wait, so the ghast stops where it is.
        // startRiding is skipped when the owner already rides it.
        ghast.setDeltaMovement(Vec3.ZERO);
        ghast.getMoveControl().setWait();
        if (owner.getVehicle() != ghast) {
            owner.startRiding(ghast);
        }
        owner.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.arrived"));
        owner.level().playSound(
                null,
                owner.blockPosition(),
                SoundEvents.HAPPY_GHAST_AMBIENT,
                SoundSource.NEUTRAL,
                0.9F,
                1.15F
        );
    }

    private static boolean tickRide(HappyGhast ghast, AutopilotTask task, MinecraftServer server) {
        ServerPlayer owner = server.getPlayerList().getPlayer(task.ownerId);
        // The ride ends as soon as the ghast's controlling passenger is not the owner, for example
        // after a dismount, and the owner gets a cancelled message if online.
        if (!(ghast.getControllingPassenger() instanceof ServerPlayer rider) || !rider.getUUID().equals(task.ownerId)) {
            if (owner != null) {
                owner.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.travel_cancelled"));
            }
            return false;
        }

        double horiz = horizontalDistance(ghast.position(), task.target);
        double vert = Math.abs(ghast.getY() - task.target.y);

        // The ride has two stages. On first reaching 3.5 blocks horizontally, landing is set and
        // the target height is re-read from the ground. Only a later tick can finish the trip,
        // once the ghast is within 3.5 horizontally and 2.5 vertically of that target.
        if (!task.landing) {
            if (horiz <= ARRIVE_HORIZONTAL) {
                task.landing = true;
                double ground = groundAt(ghast, task.target.x, task.target.z);
                task.target = new Vec3(task.target.x, ground + LAND_HEIGHT_ABOVE_GROUND, task.target.z);
                if (owner != null) {
                    owner.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.descending"));
                }
            }
        } else if (horiz <= ARRIVE_HORIZONTAL && vert <= ARRIVE_VERTICAL) {
            ghast.setDeltaMovement(Vec3.ZERO);
            if (owner != null) {
                owner.sendOverlayMessage(Component.translatable("item.happyghastcontroller.happy_ghast_controller.travel_arrived"));
                owner.level().playSound(
                        null,
                        owner.blockPosition(),
                        SoundEvents.HAPPY_GHAST_AMBIENT,
                        SoundSource.NEUTRAL,
                        0.8F,
                        1.1F
                );
            }
            return false;
        }

        // tickRide sets velocity itself only when speed squared falls below 1.0E-4, that is under
        // 0.01 blocks per tick, and then pushes at 85 percent of cruise speed.
        if (ghast.getDeltaMovement().lengthSqr() < 1.0E-4) {
            /* Nudge toward the aim point when the ghast has stalled. */
            moveToward(ghast, aimPoint(ghast, task), 0.85);
        }

        if (server.getTickCount() % STATUS_INTERVAL_TICKS == 0 && owner != null) {
            double dist = ghast.position().distanceTo(task.target);
            owner.sendOverlayMessage(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.eta_destination",
                    formatEta(estimateEtaSeconds(dist, ghast.getDeltaMovement().length()))));
        }

        return true;
    }

    /** Time-to-arrival in seconds at current or cruise speed (20 ticks / s). */
    private static int estimateEtaSeconds(double distance, double currentSpeed) {
        // Speeds below 0.05 blocks per tick fall back to cruise speed, so a stalled ghast does not
        // divide by a near-zero speed. For example, 100 blocks at 0.01 uses 0.28, which gives
        // ceil(357.1) = 358 ticks and (358 + 19) / 20 = 18 seconds; the result is never below 1.
        double speed = currentSpeed >= 0.05 ? currentSpeed : CRUISE_SPEED;
        int ticks = (int) Math.ceil(distance / speed);
        return Math.max(1, (ticks + 19) / 20);
    }

    /** Compact, readable ETA such as "45s", "3m 05s" or "1h 2m". */
    private static String formatEta(int totalSeconds) {
        // Examples: 45 gives "45s"; 185 gives "3m 05s"; 3720 gives "1h 2m"; 3725 gives "1h 2m 5s",
        // with no zero padding in the hour form.
        if (totalSeconds < 60) {
            return totalSeconds + "s";
        }
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return seconds == 0
                    ? hours + "h " + minutes + "m"
                    : hours + "h " + minutes + "m " + seconds + "s";
        }
        return seconds == 0 ? minutes + "m" : minutes + "m " + String.format("%02d", seconds) + "s";
    }

    /**
     * Point the ride-autopilot steers/aims at. While landing this is the final target;
     * in cruise a terrain-aware waypoint is recomputed on every call.
     */
    private static Vec3 aimPoint(HappyGhast ghast, AutopilotTask task) {
        if (task.landing) {
            return task.target;
        }
        return terrainAwareWaypoint(ghast, task.target.x, task.target.z);
    }

    /**
     * Pick an aim point ahead of the ghast so the flight path stays {@link #MIN_TERRAIN_CLEARANCE}
     * above ground.
     */
    private static Vec3 terrainAwareWaypoint(HappyGhast ghast, double destX, double destZ) {
        double fromX = ghast.getX();
        double fromZ = ghast.getZ();
        double dx = destX - fromX;
        double dz = destZ - fromZ;
        double horiz = Math.sqrt(dx * dx + dz * dz);

        // When the ghast is already over the destination column there is no direction to follow,
        // so the waypoint keeps its X/Z at the safe altitude for that spot.
        if (horiz < 1.0E-3) {
            double y = clampFlightY(ghast, safeAltitudeAt(ghast, fromX, fromZ));
            return new Vec3(fromX, y, fromZ);
        }

        double nx = dx / horiz;
        double nz = dz / horiz;

        /* Always honour the highest obstacle anywhere under the planned route. */
        double maxGround = sampleMaxTerrainAlong(ghast, fromX, fromZ, destX, destZ);
        // corridorY is a floor for the whole remaining route: the highest sampled ground plus 20
        // blocks. The ghast therefore climbs early and only drops once the tallest sampled point
        // is behind it.
        double corridorY = maxGround + MIN_TERRAIN_CLEARANCE;

        /* Aim a short distance ahead, between 8 and 24 blocks. */
        double step = Mth.clamp(horiz * 0.4, LOOKAHEAD_STEP, 24.0);
        // Capping at the remaining distance keeps the aim from passing the destination. For
        // example, 100 blocks gives 40 clamped to 24, 10 gives 8, and 5 gives 8 cut to 5.
        step = Math.min(step, horiz);

        double aimX = fromX + nx * step;
        double aimZ = fromZ + nz * step;
        double localY = safeAltitudeAt(ghast, aimX, aimZ);

        /* One extra peek 8 blocks further so we climb before a cliff rather than into it. */
        double nearAheadX = fromX + nx * Math.min(step + LOOKAHEAD_STEP, horiz);
        double nearAheadZ = fromZ + nz * Math.min(step + LOOKAHEAD_STEP, horiz);
        double nearAheadY = safeAltitudeAt(ghast, nearAheadX, nearAheadZ);

        // The height is the highest of the corridor, aim-point and further-ahead safe altitudes,
        // then kept inside the level's vertical margins.
        double aimY = Math.max(corridorY, Math.max(localY, nearAheadY));
        aimY = clampFlightY(ghast, aimY);

        /* Keep the waypoint from dipping too far below the ghast's current height. */
        if (aimY < ghast.getY() - MAX_DESCENT_PER_AIM) {
            // Example: a ghast at Y 100 with a computed aim of 80 gets 98.25, so descents happen
            // gradually across waypoints while climbs are not limited.
            aimY = ghast.getY() - MAX_DESCENT_PER_AIM;
        }

        return new Vec3(aimX, aimY, aimZ);
    }

    private static double sampleMaxTerrainAlong(HappyGhast ghast, double x0, double z0, double x1, double z1) {
        double max = groundAt(ghast, x0, z0);

        double dx = x1 - x0;
        double dz = z1 - z0;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 1.0E-3) {
            return max;
        }

        /* About one sample per LOOKAHEAD_STEP blocks over the whole line, capped for long routes. */
        int samples = Mth.clamp((int) (horiz / LOOKAHEAD_STEP) + 1, 2, LOOKAHEAD_MAX_SAMPLES);

        double nx = dx / horiz;
        double nz = dz / horiz;
        // (px, pz) is the route direction turned 90 degrees and scaled to 4 blocks, so each sample
        // also checks ground 4 blocks to either side of the line.
        double px = -nz * BODY_WIDTH_SAMPLE;
        double pz = nx * BODY_WIDTH_SAMPLE;

        // There is one sample per 8 blocks plus one, between 2 and 16: 50 blocks gives 7, 3 gives
        // 2 and 500 gives 16. Samples run from t = 1/n to 1, so the destination column is
        // included, and the start column was read above.
        for (int i = 1; i <= samples; i++) {
            double t = (double) i / samples;
            double x = x0 + dx * t;
            double z = z0 + dz * t;
            max = Math.max(max, groundAt(ghast, x, z));
            max = Math.max(max, groundAt(ghast, x + px, z + pz));
            max = Math.max(max, groundAt(ghast, x - px, z - pz));
        }

        return max;
    }

    private static double safeAltitudeAt(HappyGhast ghast, double x, double z) {
        return groundAt(ghast, x, z) + MIN_TERRAIN_CLEARANCE;
    }

    private static double clampFlightY(HappyGhast ghast, double y) {
        if (ghast.level() instanceof ServerLevel level) {
            // Keeps flight heights at least 8 blocks above the level's minimum Y and 4 below its
            // maximum.
            double minY = level.getMinY() + 8.0;
            double maxY = level.getMaxY() - 4.0;
            return Mth.clamp(y, minY, maxY);
        }
        return y;
    }

    private static double groundAt(HappyGhast ghast, double x, double z) {
        if (ghast.level() instanceof ServerLevel level) {
            int ix = Mth.floor(x);
            int iz = Mth.floor(z);
            // The MOTION_BLOCKING heightmap gives the height just above the highest block that
            // blocks motion or contains fluid, so water surfaces count as ground.
            return level.getHeight(Heightmap.Types.MOTION_BLOCKING, ix, iz);
        }
        /* Without a server level, assume the ground lies one clearance below the ghast. */
        return ghast.getY() - MIN_TERRAIN_CLEARANCE;
    }

    /** Aim the ghast straight at the target and move it at cruise speed, slowing near it. */
    private static void moveToward(HappyGhast ghast, Vec3 target, double speedMul) {
        Vec3 to = target.subtract(ghast.position());
        double dist = to.length();
        // Within a thousandth of a block of the target nothing is changed, and the previous
        // velocity is kept.
        if (dist < 1.0E-3) {
            return;
        }

        Vec3 dir = to.scale(1.0 / dist);
        // Speed is 0.28 times the multiplier. Within 8 blocks it is cut in proportion to distance,
        // with a floor of a quarter: at 4 blocks it halves to 0.14, and at 1 block it is 0.07.
        double speed = CRUISE_SPEED * speedMul;
        /* Slow down within one lookahead step of the target. */
        if (dist < LOOKAHEAD_STEP) {
            speed *= Math.max(0.25, dist / LOOKAHEAD_STEP);
        }

        ghast.setDeltaMovement(dir.scale(speed));

        // Facing, body and head yaw are all set to the travel direction, using the same yaw and
        // clamped-pitch convention as the rotation override.
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * (180.0 / Math.PI));
        ghast.setYRot(yaw);
        ghast.setXRot(Mth.clamp(pitch, -45.0F, 45.0F));
        ghast.yBodyRot = yaw;
        ghast.yHeadRot = yaw;
    }

    private static double horizontalDistance(Vec3 a, Vec3 b) {
        double dx = a.x - b.x;
        double dz = a.z - b.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static Entity findEntity(MinecraftServer server, UUID id) {
        // Returns null without a server; otherwise it returns the first level's entity with that
        // UUID.
        if (server == null) {
            return null;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    private static void notifyPlayer(MinecraftServer server, UUID playerId, Component message) {
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (player != null) {
            player.sendOverlayMessage(message);
        }
    }

    private enum Mode {
        CALL,
        RIDE
    }

    private enum CallPhase {
        CRUISE,
        LAND
    }

    /**
     * Mutable per-ghast state: target changes as the flight goes on, landing is used only by ride
     * tasks and callPhase only by call tasks.
     */
    private static final class AutopilotTask {
        final Mode mode;
        Vec3 target;
        final UUID ownerId;
        boolean landing;
        CallPhase callPhase = CallPhase.CRUISE;

        AutopilotTask(Mode mode, Vec3 target, UUID ownerId, boolean landing) {
            this.mode = mode;
            this.target = target;
            this.ownerId = ownerId;
            this.landing = landing;
        }
    }
}
