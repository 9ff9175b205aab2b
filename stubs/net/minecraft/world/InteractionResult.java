// Stand-in for Minecraft's InteractionResult: what a click on an item or entity did.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
