// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent HAPPY_GHAST_AMBIENT = register("entity.happy_ghast.ambient");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent LEAD_TIED = register("entity.lead.tied");

    private static SoundEvent register(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
