/*
 * Registers the controller as a single-stack, fire-resistant item and adds it to the vanilla tools
 * and utilities creative tab. The item is registered by its static field initializer, so
 * registration happens when the class is first loaded, and calling initialize() causes that load.
 */
package moe.branerel.happyghastcontroller;

import java.util.function.Function;

import moe.branerel.happyghastcontroller.item.HappyGhastControllerItem;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class ModItems {

    public static final Item HAPPY_GHAST_CONTROLLER = register(
            "happy_ghast_controller",
            HappyGhastControllerItem::new,
            new Item.Properties().stacksTo(1).fireResistant());

    private static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            Identifier.withDefaultNamespace("tools_and_utilities"));

    private ModItems() {}

    public static <T extends Item> T register(
            String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        // The key is set on the properties before the factory runs, so the item is built with its
        // registry id already attached, and the same key is then used to register it.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, HappyGhastController.id(name));
        T item = factory.apply(properties.setId(key));
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }

    public static void initialize() {
        CreativeModeTabEvents.modifyOutputEvent(TOOLS_AND_UTILITIES).register(output ->
                output.accept(HAPPY_GHAST_CONTROLLER));
    }
}
