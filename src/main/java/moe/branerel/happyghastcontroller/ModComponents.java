package moe.branerel.happyghastcontroller;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Data component registration; LINKED_GHAST is registered when this class is first loaded.
 */
public final class ModComponents {

    /**
     * The UUID of the happy ghast a controller is bound to: saved with the stack, so a binding
     * survives a world reload, and synchronized, since the client's use() reads it.
     */
    public static final DataComponentType<UUID> LINKED_GHAST = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            HappyGhastController.id("linked_ghast"),
            DataComponentType.<UUID>builder()
                    .persistent(UUIDUtil.CODEC)
                    .networkSynchronized(UUIDUtil.STREAM_CODEC)
                    .build());

    /**
     * The class only holds the static field and is never instantiated.
     */
    private ModComponents() {}

    /** Calling it forces class loading and so the registration above. */
    public static void initialize() {}
}
