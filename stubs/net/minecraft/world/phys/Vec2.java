// Stand-in for Minecraft's Vec2: here a rotation, x the pitch and y the yaw.
package net.minecraft.world.phys;

public record Vec2(float x, float y) {
}
