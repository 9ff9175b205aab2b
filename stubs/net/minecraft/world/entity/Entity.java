// Stand-in for Minecraft's Entity: identity, position, motion, rotation, box, life, level, riding.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final float width;
    private final float height;
    private final List<Entity> passengers = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean alive = true;
    private Entity vehicle;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        // Passengers are placed straight on top of the box at once, whereas Minecraft positions
        // riders during the vehicle's tick.
        for (Entity passenger : passengers) passenger.setPos(x, y + height, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + height, getZ() + half);
    }

    public boolean isAlive() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    /**
     * Always succeeds here and checks nothing, whereas Minecraft's startRiding can refuse and
     * return false.
     */
    public boolean startRiding(Entity entity) {
        stopRiding();
        vehicle = entity;
        entity.passengers.add(this);
        entity.setPos(entity.getX(), entity.getY(), entity.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    /** Moves by the delta movement, which then decays as flight drag does. */
    public void tick() {
        // Moves without any collision check, unlike Minecraft, where the base Entity tick does not
        // apply the motion.
        Vec3 next = position.add(deltaMovement);
        setPos(next.x, next.y, next.z);
        deltaMovement = deltaMovement.scale(0.91);
    }
}
