// Stand-in for Minecraft's LivingEntity: body and head rotation, attributes, age.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yHeadRot;
    protected final Map<Attribute, Double> attributes = new HashMap<>();

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }

    public double getAttributeValue(Attribute attribute) {
        // A missing attribute falls back to its default here, whereas Minecraft's attribute map
        // throws instead.
        return attributes.getOrDefault(attribute, attribute.defaultValue());
    }

    public boolean isBaby() {
        return false;
    }
}
