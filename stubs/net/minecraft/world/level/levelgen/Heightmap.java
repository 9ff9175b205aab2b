// Stand-in for Minecraft's Heightmap: the height kinds a level answers for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        MOTION_BLOCKING
    }
}
