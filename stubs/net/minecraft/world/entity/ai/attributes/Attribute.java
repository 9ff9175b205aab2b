// Stand-in for Minecraft's Attribute: a mob stat with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) {
}
