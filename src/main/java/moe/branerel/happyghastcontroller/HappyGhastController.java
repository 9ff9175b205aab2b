/*
 * Common-side entry point: on startup it initializes the mod's components, items, networking and
 * autopilot tick handler in that order, then logs once. The id helper builds identifiers in the
 * mod's namespace.
 */
package moe.branerel.happyghastcontroller;

import moe.branerel.happyghastcontroller.ghast.GhastAutopilotManager;
import moe.branerel.happyghastcontroller.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HappyGhastController implements ModInitializer {

    public static final String MOD_ID = "happyghastcontroller";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModComponents.initialize();
        ModItems.initialize();
        ModNetworking.initialize();
        GhastAutopilotManager.initialize();

        LOGGER.info("Happy Ghast Controller loaded");
    }

    /**
     * Used wherever a key needs this mod's namespace, for example id("happy_ghast_controller") for
     * the controller item.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
