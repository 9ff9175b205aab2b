/*
 * Defines the controller item, which links itself to one adult happy ghast and then acts on that
 * link. Right-clicking a ghast writes the ghast's UUID into the LINKED_GHAST component on the
 * stack. Later right-clicks read that UUID back. If the player rides the linked ghast, the client
 * opens the destination screen. Otherwise the server asks GhastAutopilotManager to call the ghast
 * over. The tooltip text depends only on whether the component is present.
 */
package moe.branerel.happyghastcontroller.item;

import java.util.UUID;
import java.util.function.Consumer;

import moe.branerel.happyghastcontroller.ModComponents;
import moe.branerel.happyghastcontroller.client.ControllerClientBridge;
import moe.branerel.happyghastcontroller.ghast.GhastAutopilotManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * 快乐恶魂遥控器。
 *
 * <p>行为：
 * <ul>
 *   <li>手持右键成年快乐恶魂：绑定（写入 {@link ModComponents#LINKED_GHAST}）</li>
 *   <li>手持右键（任意位置）：
 *     <ul>
 *       <li>未绑定：提示</li>
 *       <li>玩家骑乘<b>目标快乐恶魂</b>：在客户端
 *           通过 {@link ControllerClientBridge#openDestinationScreen} 打开目的地界面
 *           让玩家输入目的地坐标</li>
 *       <li>其他情况：服务端调 {@link GhastAutopilotManager#callToPlayer}
 *           点名召唤</li>
 *     </ul>
 *   </li>
 * </ul>
 *
 * <p>屏幕坐标只在客户端选定，再通过 {@code AutopilotPayload} 送、由
 * {@code ModNetworking} 服务端校验骑乘、遥控器与坐标合法性后调
 * {@link GhastAutopilotManager#startRideAutopilot} 启动巡航。
 */
public class HappyGhastControllerItem extends Item {
    public HappyGhastControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Any entity other than a happy ghast returns PASS, so the click falls through to normal
        // handling and is not consumed.
        if (!(target instanceof HappyGhast ghast)) return InteractionResult.PASS;

        // 幼年恶魂被拒
        if (ghast.isBaby()) {
            // Only the server sends the message and plays the sound. The client still returns
            // FAIL, so both sides agree that no bind happened.
            if (!player.level().isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        "item.happyghastcontroller.happy_ghast_controller.too_young"));
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.6f, 1.0f);
            }
            return InteractionResult.FAIL;
        }

        if (!player.level().isClientSide()) {
            // Binding overwrites any UUID already on this stack, so one controller holds at most
            // one ghast. The ghast entity itself is not changed.
            stack.set(ModComponents.LINKED_GHAST, ghast.getUUID());
            player.sendOverlayMessage(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.bound_success"));
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.LEAD_TIED, SoundSource.PLAYERS, 0.8f, 1.0f);
        }
        // SUCCESS is also returned on the client, where nothing is written, so both sides treat
        // the click as handled.
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The bound UUID is the only state the rest of this method reads. A missing component
        // means the stack was never bound.
        UUID linkedId = stack.get(ModComponents.LINKED_GHAST);
        if (linkedId == null) {
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        "item.happyghastcontroller.happy_ghast_controller.not_bound"));
                level.playSound(null, player.blockPosition(),
                        SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.5f, 1.1f);
            }
            return InteractionResult.FAIL;
        }

        // 骑乘目标恶魂
        if (player.getVehicle() instanceof HappyGhast vehicle
                && linkedId.equals(vehicle.getUUID())) {
            // Only the client acts here, by opening the screen. The server returns SUCCESS without
            // doing anything, and the chosen X/Z reaches it later as an AutopilotPayload. Riding a
            // ghast with a different UUID does not match this branch and falls through to the
            // call.
            if (level.isClientSide()) {
                ControllerClientBridge.openDestinationScreen.run();
            }
            return InteractionResult.SUCCESS;
        }

        // 其他情况 -> 服务端呼唤
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            // The call passes only the player and the stored UUID. Finding the ghast is left to
            // GhastAutopilotManager.
            GhastAutopilotManager.callToPlayer(sp, linkedId);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Only the presence of the component is checked, so the tooltip never shows which ghast is
        // bound.
        if (stack.has(ModComponents.LINKED_GHAST)) {
            tooltip.accept(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.bound")
                    .withStyle(ChatFormatting.GRAY));
            tooltip.accept(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.usage.call")
                    .withStyle(ChatFormatting.DARK_GRAY));
            tooltip.accept(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.usage.travel")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.accept(Component.translatable(
                    "item.happyghastcontroller.happy_ghast_controller.desc")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
