/*
 * Hooks the start of HappyGhast's ridden-input and ridden-rotation methods so that
 * GhastAutopilotManager can steer a ridden ghast. Each hook asks the manager for an override for
 * this ghast. A non-null value becomes the return value and skips the vanilla body. A null value
 * lets normal rider control run unchanged.
 */
package moe.branerel.happyghastcontroller.mixin;

import moe.branerel.happyghastcontroller.ghast.GhastAutopilotManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在原版 {@link HappyGhast#getRiddenInput} 与
 * {@link HappyGhast#getRiddenRotation} 头部插桩，
 * 命中自动驾驶状态时直接返回我们算出的虚拟输入。
 */
@Mixin(HappyGhast.class)
public abstract class HappyGhastMixin {

    @Inject(method = "getRiddenInput", at = @At("HEAD"), cancellable = true)
    private void happyghastcontroller$autopilotInput(Player player,
                                                     Vec3 travelVector,
                                                     CallbackInfoReturnable<Vec3> cir) {
        // The double cast is needed because the mixin class is not a HappyGhast subtype at compile
        // time. At runtime, this is the ghast instance.
        HappyGhast self = (HappyGhast) (Object) this;
        Vec3 override = GhastAutopilotManager.getRiddenInputOverride(self);
        if (override != null) cir.setReturnValue(override);
    }

    @Inject(method = "getRiddenRotation", at = @At("HEAD"), cancellable = true)
    private void happyghastcontroller$autopilotRotation(LivingEntity passenger,
                                                        CallbackInfoReturnable<Vec2> cir) {
        HappyGhast self = (HappyGhast) (Object) this;
        Vec2 override = GhastAutopilotManager.getRiddenRotationOverride(self);
        if (override != null) cir.setReturnValue(override);
    }
}
