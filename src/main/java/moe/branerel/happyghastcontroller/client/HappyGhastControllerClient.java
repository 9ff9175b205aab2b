/*
 * On the client, replaces the bridge's no-op hook so that running
 * ControllerClientBridge.openDestinationScreen opens a new destination screen.
 */
package moe.branerel.happyghastcontroller.client;

import moe.branerel.happyghastcontroller.client.screen.GhastDestinationScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

public class HappyGhastControllerClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ControllerClientBridge.openDestinationScreen = () ->
                Minecraft.getInstance().setScreenAndShow(new GhastDestinationScreen());
    }
}
