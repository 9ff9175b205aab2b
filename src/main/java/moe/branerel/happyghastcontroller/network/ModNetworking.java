/*
 * Registers the serverbound autopilot payload and the server handler that acts on it. The handler
 * checks three things in order. First, the sender must ride a happy ghast. Second, a controller
 * bound to that ghast must be in either hand. Third, both coordinates must be finite and at most
 * 30,000,000 in absolute value. The first failed check sends an overlay message and stops the
 * handler. Only when all checks pass does it start the autopilot and report the target.
 */
package moe.branerel.happyghastcontroller.network;

import java.util.UUID;

import moe.branerel.happyghastcontroller.ModComponents;
import moe.branerel.happyghastcontroller.ModItems;
import moe.branerel.happyghastcontroller.ghast.GhastAutopilotManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

/**
 * 注册所有 C2S payload 接收器。
 *
 * <p>仅 {@link AutopilotPayload}：客户端在选定 X/Z 后发给服务端，
 * 服务端校验骑乘、遥控器与坐标后调 {@link GhastAutopilotManager#startRideAutopilot}
 * 启动自动驾驶。</p>
 */
public final class ModNetworking {
    private ModNetworking() {
    }

    public static void initialize() {
        // Registering the codec tells Fabric how to decode AutopilotPayload. The receiver below
        // depends on that registration.
        PayloadTypeRegistry.serverboundPlay().register(AutopilotPayload.TYPE, AutopilotPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(AutopilotPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();

            if (!(player.getVehicle() instanceof HappyGhast ghast)) {
                player.sendOverlayMessage(Component.translatable(
                        "item.happyghastcontroller.happy_ghast_controller.must_ride"));
                return;
            }
            ItemStack controller = findController(player, ghast.getUUID());
            if (controller.isEmpty()) {
                player.sendOverlayMessage(Component.translatable(
                        "item.happyghastcontroller.happy_ghast_controller.wrong_ghast"));
                return;
            }
            // NaN and infinities fail isFinite. For example, x = 30000000.5 fails the range check,
            // while x = -30000000 passes.
            if (!Double.isFinite(payload.x()) || !Double.isFinite(payload.z())
                    || Math.abs(payload.x()) > 30_000_000
                    || Math.abs(payload.z()) > 30_000_000) {
                player.sendOverlayMessage(Component.translatable(
                        "item.happyghastcontroller.happy_ghast_controller.invalid_pos"));
                return;
            }

            GhastAutopilotManager.startRideAutopilot(ghast, payload.x(), payload.z(), player);
            player.sendOverlayMessage(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.flying_to",
                    format(payload.x()), format(payload.z())));
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.HAPPY_GHAST_AMBIENT, SoundSource.NEUTRAL, 0.7f, 1.1f);
        });
    }

    /** 在玩家主/副手里找出绑定到指定 ghastId 的遥控器。 */
    private static ItemStack findController(ServerPlayer player, UUID ghastId) {
        // The main hand is checked first, so when both hands hold a matching controller, the
        // main-hand stack is returned. ItemStack.EMPTY means neither hand matched.
        for (ItemStack s : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            if (s.getItem() == ModItems.HAPPY_GHAST_CONTROLLER
                    && ghastId.equals(s.get(ModComponents.LINKED_GHAST))) {
                return s;
            }
        }
        return ItemStack.EMPTY;
    }

    private static String format(double v) {
        // Whole numbers print without decimals, so 120.0 becomes "120". Other values get one
        // decimal in the default locale, so 120.25 becomes "120.3". The int cast cannot overflow
        // here because the handler has already limited values to 30,000,000.
        return v == Math.rint(v) ? Integer.toString((int) v) : String.format("%.1f", v);
    }
}
