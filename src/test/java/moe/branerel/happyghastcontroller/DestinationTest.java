/*
 * Checks the destination screen on the client and the server's handling of the destination
 * payload. The constructor seats the player on a ghast with a controller bound to it and builds
 * the client's view by hand. That view is a local player riding a copy of the ghast with the same
 * UUID and holding a synced copy of the stack, as Example's synced does. open uses the controller
 * on that client side, and typing, keys and clicks then drive the screen, which the tests render
 * as text.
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
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class DestinationTest {
    private final TestGame game = new TestGame();
    /**
     * The screen prefills the rider's position rounded down: -3.5 gives -4 and 10.7 gives 10, as
     * the rendered "[-4 10]" shows.
     */
    private final ServerPlayer player = game.player(-3.5, 64, 10.7);
    private final HappyGhast ghast = game.ghast(-3.5, 64, 10.7);
    private final List<String> messages = game.messages.get(player);
    private final Minecraft client = Minecraft.getInstance();
    /**
     * The local player has a level of its own, kept apart from game.level.
     */
    private final LocalPlayer local = new LocalPlayer(new Level(true));

    DestinationTest() {
        player.startRiding(ghast);
        game.controller(player, ghast);
        HappyGhast seen = new HappyGhast(local.level());
        seen.setUUID(ghast.getUUID());
        seen.setPos(ghast.getX(), ghast.getY(), ghast.getZ());
        local.startRiding(seen);
        local.setItemInHand(InteractionHand.MAIN_HAND, player.getMainHandItem().syncedCopy());
        client.player = local;
        // Client-sent payloads act for this server player.
        client.serverPlayer = player;
    }

    private Screen open() {
        // The client-side use opens the screen on the shared Minecraft instance.
        assertEquals(InteractionResult.SUCCESS, ModItems.HAPPY_GHAST_CONTROLLER.use(local.level(), local, InteractionHand.MAIN_HAND));
        return client.screen;
    }

    private static List<String> render(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.lines();
    }

    private static void type(Screen screen, String text) {
        ((EditBox) screen.getFocused()).setValue(text);
    }

    /**
     * This presses the first button with that label; if there is none, it throws
     * NoSuchElementException.
     */
    private static void click(Screen screen, String label) {
        screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().equals(label))
                .findFirst().map(Button.class::cast).orElseThrow().onPress();
    }

    private static String text(String key) {
        return Component.translatable("screen.happyghastcontroller." + key).getString();
    }

    @Test
    void usingTheControllerOnItsGhastOpensThePrefilledScreenOnTheClientOnly() {
        // The server-side use succeeds but opens nothing; only the client-side use opens the
        // screen.
        assertEquals(InteractionResult.SUCCESS, ModItems.HAPPY_GHAST_CONTROLLER.use(game.level, player, InteractionHand.MAIN_HAND));
        assertNull(client.screen);
        Screen screen = open();
        // The rendered lines are the title, the hint, the edit box in square brackets, and each
        // button in angle brackets.
        assertEquals(List.of(text("destination"), text("destination.hint"), "[-4 10]", "<Done>", "<Cancel>"), render(screen));

        type(screen, "");
        // An emptied field shows as 0 0.
        assertTrue(render(screen).contains("[0 0]"));
        type(screen, "1".repeat(60));
        // The field takes at most 48 characters, so 60 are cut to 48.
        assertEquals(48, ((EditBox) screen.getFocused()).getValue().length());
        // Opening the screen and typing send nothing to the server.
        assertTrue(messages.isEmpty());
    }

    @Test
    void enterOrDoneSendsTwoNumbersToTheServerAndCloses() {
        Screen screen = open();
        type(screen, "100 -200");
        assertTrue(screen.keyPressed(new KeyEvent(KeyEvent.ENTER)));
        assertNull(client.screen);
        assertTrue(GhastAutopilotManager.isAutopiloting(ghast));

        screen = open();
        // A comma also separates the two numbers.
        type(screen, "100,-200");
        click(screen, "Done");
        assertNull(client.screen);
        // Each send produces one flying_to, and whole numbers show without a decimal part.
        assertEquals(List.of(msg("flying_to", "100", "-200"), msg("flying_to", "100", "-200")), messages);
    }

    @Test
    void anythingButTwoNumbersShowsTheInvalidLineAndCancelSendsNothing() {
        Screen screen = open();
        // An empty field, one number, three numbers and a non-number are all refused, and the
        // screen stays open.
        for (String input : List.of("", "5", "1 2 3", "1 b")) {
            type(screen, input);
            screen.keyPressed(new KeyEvent(KeyEvent.ENTER));
            assertSame(screen, client.screen);
            assertTrue(render(screen).contains(text("destination.invalid")), input);
        }
        click(screen, "Cancel");
        assertNull(client.screen);
        assertTrue(messages.isEmpty());
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));
    }

    @Test
    void theServerChecksTheRiderTheControllerAndTheCoordinates() {
        player.stopRiding();
        // A player who is not riding gets must_ride.
        ClientPlayNetworking.send(new AutopilotPayload(1, 1));
        player.startRiding(ghast);
        // A rider whose controller is bound to another ghast gets wrong_ghast.
        game.controller(player, game.ghast(0, 64, 0));
        ClientPlayNetworking.send(new AutopilotPayload(1, 1));
        assertEquals(List.of(msg("must_ride"), msg("wrong_ghast")), messages);

        // A controller in the off hand counts, with the main hand empty.
        player.setItemInHand(InteractionHand.OFF_HAND, game.controller(player, ghast));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        messages.clear();
        // Each bad value is sent once as x and once as z: NaN, negative infinity, and one past the
        // game's 30,000,000 coordinate limit. That gives six sends, six invalid_pos messages and
        // no autopilot.
        for (double bad : new double[] {Double.NaN, Double.NEGATIVE_INFINITY, 30_000_001}) {
            ClientPlayNetworking.send(new AutopilotPayload(bad, 0));
            ClientPlayNetworking.send(new AutopilotPayload(0, bad));
        }
        assertEquals(List.of(msg("invalid_pos")), messages.stream().distinct().toList());
        assertEquals(6, messages.size());
        assertFalse(GhastAutopilotManager.isAutopiloting(ghast));

        messages.clear();
        ClientPlayNetworking.send(new AutopilotPayload(12.5, -7));
        // The coordinates are echoed as sent: 12.5 and -7.
        assertEquals(List.of(msg("flying_to", "12.5", "-7")), messages);
        assertTrue(GhastAutopilotManager.isAutopiloting(ghast));
    }
}
