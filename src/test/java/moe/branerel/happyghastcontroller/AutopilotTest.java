/*
 * Checks the controller's two autopilot flows. In a call, using a bound controller brings the
 * ghast to its owner and takes them on. In a ride, a rider's client sends a destination, and the
 * ghast flies there and lands. Each test builds a fresh TestGame and reads the outcome from
 * overlay messages, recorded sounds, the ghast's state and GhastAutopilotManager.
 */
package moe.branerel.happyghastcontroller;

import static moe.branerel.happyghastcontroller.TestGame.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import moe.branerel.happyghastcontroller.ghast.GhastAutopilotManager;
import moe.branerel.happyghastcontroller.network.AutopilotPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AutopilotTest {
    private final TestGame game = new TestGame();
    /**
     * The caller stands 250 blocks along x from where the call tests place their ghasts.
     */
    private final ServerPlayer player = game.player(250, 64, 0);

    /**
     * This binds a new controller to the given ghast each time, so successive calls don't share a
     * stack. use must return SUCCESS even when the call is refused, since the refusal shows only
     * as a message. The returned list is the player's live list and keeps growing as later ticks
     * add messages.
     */
    private List<String> call(HappyGhast ghast) {
        game.controller(player, ghast);
        assertEquals(InteractionResult.SUCCESS, ModItems.HAPPY_GHAST_CONTROLLER.use(game.level, player, InteractionHand.MAIN_HAND));
        return game.messages.get(player);
    }

    @Test
    void theGhastFliesOverTheTerrainToItsOwnerAndTakesThemOn() {
        game.level.setGround(64);
        // Flat ground at 64, plus a hill at height 100 over x 130 to 140 and z -10 to 10, lies on
        // the straight path from the ghast at x 0 to the player at x 250.
        game.level.setGround(100, 130, -10, 140, 10);
        HappyGhast ghast = game.ghast(0, 66, 0);
        List<String> messages = call(ghast);
        assertEquals(List.of(msg("coming")), messages);
        assertEquals(List.of(SoundEvents.HAPPY_GHAST_AMBIENT), game.sounds);

        int ticks = 0;
        // ticks counts the ticks run. Once "arrived" appears, the check stops before the
        // increment, so arrival after 85 ticks leaves ticks at 85. A run past 2000 ticks leaves
        // 2001, and the checks below fail.
        while (!messages.contains(msg("arrived")) && ticks++ < 2000) {
            game.tick(1);
            // Over the hill, with a block's margin on each side, the ghast must stay at least 19
            // blocks above the hill's top at 100.
            if (ghast.getX() > 129 && ghast.getX() < 141) {
                assertTrue(ghast.getY() >= 119, "20 blocks, less the last one the climb eases into, over the hill at y " + ghast.getY());
            }
        }
        assertSame(ghast, player.getVehicle());
        assertEquals(0, ghast.getDeltaMovement().lengthSqr());
        assertFalse(ghast.getMoveControl().hasWanted());
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));
        // There is one ETA message per full 40 ticks before arrival. Arrival at tick 85 gives (85
        // - 1) / 40 = 2, sent at ticks 40 and 80; arrival at tick 80 gives 1. msg with an empty
        // argument is matched as a prefix.
        assertEquals((ticks - 1) / 40, messages.stream().filter(m -> m.startsWith(msg("eta_coming", ""))).count());
    }

    @Test
    void aCallIsRefusedForAMissingDeadElsewhereOrRiddenGhast() {
        // This ghast was never added to a level, so the call finds no such ghast and reports it
        // missing, the same as the dead one.
        HappyGhast unloaded = new HappyGhast(game.level);
        HappyGhast dead = game.ghast(0, 66, 0);
        dead.kill();
        HappyGhast elsewhere = game.ghast(0, 66, 0);
        // Adding it to the second level puts it in a different dimension from the caller.
        game.server.getAllLevels().get(1).addFreshEntity(elsewhere);
        HappyGhast ridden = game.ghast(0, 66, 0);
        // Another player rides this one, so it can't come.
        game.player(0, 64, 0).startRiding(ridden);

        for (HappyGhast ghast : List.of(unloaded, dead, elsewhere, ridden)) call(ghast);
        assertEquals(List.of(msg("missing"), msg("missing"), msg("other_dimension"), msg("has_rider")),
                game.messages.get(player));
        // Refusals play no sound, unlike the accepted call in the first test, which plays the
        // ghast's ambient sound.
        assertTrue(game.sounds.isEmpty());
        assertFalse(GhastAutopilotManager.isAutopiloting(ridden));
    }

    @Test
    void aCallEndsWhenTheGhastDiesOrItsOwnerChangesDimensionOrSilentlyWhenTheOwnerLeaves() {
        HappyGhast dying = game.ghast(0, 66, 0);
        List<String> messages = call(dying);
        game.tick(5);
        dying.kill();
        // The call notices the death on the next tick.
        game.tick(1);
        assertEquals(List.of(msg("coming"), msg("gone")), messages);
        assertFalse(GhastAutopilotManager.isAutopiloting(dying));

        HappyGhast portal = game.ghast(240, 66, 0);
        call(portal);
        // The owner moves to the second level, and within 100 ticks the call ends with
        // other_dimension.
        game.server.getAllLevels().get(1).addFreshEntity(player);
        game.tick(100);
        assertEquals(List.of(msg("coming"), msg("gone"), msg("coming"), msg("other_dimension")), messages);
        assertFalse(GhastAutopilotManager.isAutopiloting(portal));
        // The player is put back in the overworld for the last case.
        game.level.addFreshEntity(player);

        HappyGhast left = game.ghast(0, 66, 0);
        call(left);
        // A player who leaves gets no message, so the list still ends with this call's "coming".
        game.server.getPlayerList().remove(player);
        game.tick(1);
        assertEquals(List.of(msg("coming"), msg("gone"), msg("coming"), msg("other_dimension"), msg("coming")), messages);
        assertFalse(GhastAutopilotManager.isAutopiloting(left));
    }

    /** A player riding a ghast bound to their controller, sending the destination from their client. */
    private HappyGhast ride(ServerPlayer player, double x, double z) {
        HappyGhast ghast = game.ghast(player.getX(), player.getY(), player.getZ());
        player.startRiding(ghast);
        game.controller(player, ghast);
        // The client is pointed at this rider before sending, since one test can hold several
        // players.
        Minecraft.getInstance().serverPlayer = player;
        ClientPlayNetworking.send(new AutopilotPayload(x, z));
        return ghast;
    }

    private static double horizontal(HappyGhast ghast, double x, double z) {
        // Only horizontal distance is measured, because the landing height depends on the ground
        // below.
        return Math.hypot(ghast.getX() - x, ghast.getZ() - z);
    }

    @Test
    void theGhastFliesToTheDestinationAndLandsAboveTheGroundThere() {
        // A plateau at height 80 covers x 50 to 70 and z -50 to -30, around the destination (60,
        // -40).
        game.level.setGround(80, 50, -50, 70, -30);
        ServerPlayer player = game.player(0, 64, 0);
        HappyGhast ghast = ride(player, 60, -40);

        game.tickUntil(player, msg("descending"), 5000);
        assertTrue(horizontal(ghast, 60, -40) < 3.75);
        game.tickUntil(player, msg("travel_arrived"), 2000);
        assertTrue(horizontal(ghast, 60, -40) <= 3.5);
        // The ghast must land between 79 and 84, above the plateau's top at 80.
        assertEquals(81.5, ghast.getY(), 2.5);
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));
    }

    @Test
    void dismountingCancelsTheRide() {
        ServerPlayer player = game.player(0, 64, 0);
        HappyGhast ghast = ride(player, 100, 0);
        game.tick(5);
        player.stopRiding();
        game.tick(1);
        // Index 0 holds flying_to from the send, and the cancel message comes next.
        assertEquals(msg("travel_cancelled"), game.messages.get(player).get(1));
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));
    }

    @Test
    void etaReadsInSecondsMinutesOrHours() {
        // The three forms are: seconds alone; minutes with optional two-digit seconds; and hours
        // and minutes with optional seconds from 1 to 99, written without a leading zero.
        String[] patterns = {"\\d+s", "\\d+m( \\d{2}s)?", "\\d+h \\d+m( [1-9]\\d?s)?"};
        double[] distances = {60, 1000, 20000};
        ServerPlayer[] players = new ServerPlayer[3];
        // Each rider starts at (0, 100 i) and flies to (distances[i], 100 i). The trip is
        // therefore exactly 60, 1000 or 20000 blocks, and the riders stay 100 blocks apart.
        for (int i = 0; i < 3; i++) ride(players[i] = game.player(0, 64, 100 * i), distances[i], 100 * i);
        // After 40 ticks each rider has received an ETA message, the last one in its list.
        game.tick(40);
        for (int i = 0; i < 3; i++) {
            List<String> messages = game.messages.get(players[i]);
            String eta = messages.get(messages.size() - 1).substring(msg("eta_destination", "").length());
            assertTrue(eta.matches(patterns[i]), eta);
        }
    }

    @Test
    void riderInputIsOverriddenOnlyDuringARide() {
        ServerPlayer caller = game.player(50, 64, 0);
        HappyGhast called = game.ghast(0, 66, 0);
        game.controller(caller, called);
        // A call autopilots the ghast but has no rider, so neither input nor rotation is
        // overridden.
        ModItems.HAPPY_GHAST_CONTROLLER.use(game.level, caller, InteractionHand.MAIN_HAND);
        assertTrue(GhastAutopilotManager.isAutopiloting(called));
        assertNull(GhastAutopilotManager.getRiddenInputOverride(called));
        assertNull(GhastAutopilotManager.getRiddenRotationOverride(called));

        // The destination lies due +x from the rider at the origin.
        HappyGhast ghast = ride(game.player(0, 64, 0), 10, 0);
        Vec3 input = GhastAutopilotManager.getRiddenInputOverride(ghast);
        // Only forward input is given: 3.9 times the ghast's flying speed.
        assertEquals(List.of(0.0, 0.0, 3.9 * ghast.getAttributeValue(Attributes.FLYING_SPEED)), List.of(input.x, input.y, input.z));
        Vec2 rotation = GhastAutopilotManager.getRiddenRotationOverride(ghast);
        assertEquals(-45.0F, rotation.x());
        // In the game, a yaw of -90 degrees faces +x, toward the destination.
        assertEquals(-90.0F, rotation.y(), 1.0E-3);

        // Cancelling by UUID clears the autopilot and its overrides together.
        GhastAutopilotManager.cancel(ghast.getUUID());
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));
        assertNull(GhastAutopilotManager.getRiddenInputOverride(ghast));
    }
}
