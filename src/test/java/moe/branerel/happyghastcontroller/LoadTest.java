package moe.branerel.happyghastcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class LoadTest {
    static {
        new TestGame();
    }

    @Test
    void entrypointsRegisterTheModsParts() {
        assertSame(ModItems.HAPPY_GHAST_CONTROLLER,
                BuiltInRegistries.ITEM.getValue(HappyGhastController.id("happy_ghast_controller")));
        assertSame(ModComponents.LINKED_GHAST,
                BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(HappyGhastController.id("linked_ghast")));
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(AutopilotPayload.TYPE));

        ControllerClientBridge.openDestinationScreen.run();
        assertInstanceOf(GhastDestinationScreen.class, Minecraft.getInstance().screen);
        Minecraft.getInstance().setScreenAndShow(null);
    }

    @Test
    void controllerItemIsASingleFireproofNamedToolInTheToolsTab() {
        Item item = ModItems.HAPPY_GHAST_CONTROLLER;
        assertEquals(1, item.getDefaultMaxStackSize());
        assertTrue(item.isFireResistant());
        assertEquals("Happy Ghast Controller", item.getName().getString());

        List<Item> tab = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.withDefaultNamespace("tools_and_utilities"))).invoker().modifyOutput(tab::add);
        assertEquals(List.of(item), tab);
    }
}
