// Stand-in for Minecraft's Attributes: the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed", 0.4);
}
