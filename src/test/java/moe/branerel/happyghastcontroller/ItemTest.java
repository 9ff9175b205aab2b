/*
 * Checks the controller item: that the entrypoints registered its parts, its item properties and
 * creative tab, binding it to a ghast by using it on one, its tooltip, and using it while unbound.
 * Each test has a fresh TestGame whose one player holds whatever stack the test gives.
 */
package moe.branerel.happyghastcontroller;

import static moe.branerel.happyghastcontroller.TestGame.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import moe.branerel.happyghastcontroller.client.ControllerClientBridge;
import moe.branerel.happyghastcontroller.client.screen.GhastDestinationScreen;
import moe.branerel.happyghastcontroller.network.AutopilotPayload;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ItemTest {
    private final TestGame game = new TestGame();
    private final ServerPlayer player = game.player(0, 64, 0);
    private final Item item = ModItems.HAPPY_GHAST_CONTROLLER;

    @Test
    void entrypointsRegisterTheModsParts() {
        assertSame(item, BuiltInRegistries.ITEM.getValue(HappyGhastController.id("happy_ghast_controller")));
        assertSame(ModComponents.LINKED_GHAST,
                BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(HappyGhastController.id("linked_ghast")));
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(AutopilotPayload.TYPE));

        // The client entrypoint sets this runnable, which opens the destination screen.
        ControllerClientBridge.openDestinationScreen.run();
        assertInstanceOf(GhastDestinationScreen.class, Minecraft.getInstance().screen);
        // Every test shares the Minecraft instance, so the screen is closed again; other tests
        // expect none to be open.
        Minecraft.getInstance().setScreenAndShow(null);
    }

    @Test
    void controllerItemIsASingleFireproofNamedToolInTheToolsTab() {
        assertEquals(1, item.getDefaultMaxStackSize());
        assertTrue(item.isFireResistant());
        assertEquals("Happy Ghast Controller", item.getName().getString());

        List<Item> tab = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.withDefaultNamespace("tools_and_utilities"))).invoker().modifyOutput(tab::add);
        assertEquals(List.of(item), tab);
    }


    /**
     * Uses the stack on a target as the server-side player.
     */
    private InteractionResult click(ItemStack stack, HappyGhast target) {
        return item.interactLivingEntity(stack, player, target, InteractionHand.MAIN_HAND);
    }

    @Test
    void bindingWritesTheGhastAndABindingAgainOverwritesIt() {
        // An unbound controller goes in the main hand.
        ItemStack stack = game.controller(player, null);
        HappyGhast first = game.ghast(2, 64, 0);
        HappyGhast second = game.ghast(-2, 64, 0);

        assertEquals(InteractionResult.SUCCESS, click(stack, first));
        assertEquals(first.getUUID(), stack.get(ModComponents.LINKED_GHAST));
        assertEquals(List.of(msg("bound_success")), game.messages.get(player));
        // A bind plays the lead-tied sound once.
        assertEquals(List.of(SoundEvents.LEAD_TIED), game.sounds);

        // Binding an already bound stack replaces the UUID, with no refusal.
        click(stack, second);
        assertEquals(second.getUUID(), stack.get(ModComponents.LINKED_GHAST));
    }

    @Test
    void aBabyIsRefusedOnBothSidesAndAnotherMobIsPassedOn() {
        ItemStack stack = game.controller(player, null);
        HappyGhast baby = game.ghast(2, 64, 0);
        baby.setBaby(true);
        LocalPlayer client = new LocalPlayer(new Level(true));

        // Both the client-side and the server-side use refuse a baby and return FAIL.
        assertEquals(InteractionResult.FAIL, item.interactLivingEntity(stack, client, baby, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, click(stack, baby));
        assertFalse(stack.has(ModComponents.LINKED_GHAST));
        // One refusal message and one sound come from the server player's call. The client's
        // player is not in game.messages, and its level is not game.level.
        assertEquals(List.of(msg("too_young")), game.messages.get(player));
        assertEquals(List.of(SoundEvents.VILLAGER_NO), game.sounds);

        // Using the controller on another player gives PASS, leaving the interaction to others.
        assertEquals(InteractionResult.PASS,
                item.interactLivingEntity(stack, player, game.player(1, 64, 1), InteractionHand.MAIN_HAND));
    }

    @Test
    void tooltipDescribesAnUnboundStackAndTellsTheUsesOfABoundOne() {
        // An unbound stack shows one description line. A bound one shows a bound line and one line
        // for each of its two uses.
        assertEquals(List.of(msg("desc")), tooltip(game.controller(player, null)));
        assertEquals(List.of(msg("bound"), msg("usage.call"), msg("usage.travel")),
                tooltip(game.controller(player, game.ghast(2, 64, 0))));
    }

    private List<String> tooltip(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        return lines;
    }

    @Test
    void usingAnUnboundControllerFails() {
        game.controller(player, null);
        // Using an unbound controller fails with not_bound and the villager's "no" sound.
        assertEquals(InteractionResult.FAIL, item.use(game.level, player, InteractionHand.MAIN_HAND));
        assertEquals(List.of(msg("not_bound")), game.messages.get(player));
        assertEquals(List.of(SoundEvents.VILLAGER_NO), game.sounds);
    }
}
