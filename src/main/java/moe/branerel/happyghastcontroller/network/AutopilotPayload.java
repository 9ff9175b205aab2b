/*
 * Carries the destination X and Z that the client picked to the server as two doubles. No Y
 * coordinate is sent.
 */
package moe.branerel.happyghastcontroller.network;

import moe.branerel.happyghastcontroller.HappyGhastController;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C2S：玩家在客户端选定一个 X/Z 坐标后发给服务端，请求驾驶其骑乘的快乐恶魂飞过去。
 */
public record AutopilotPayload(double x, double z) implements CustomPacketPayload {
    public static final Identifier ID = HappyGhastController.id("autopilot");
    public static final Type<AutopilotPayload> TYPE = new Type<>(ID);
    /**
     * The codec writes x and then z, and reads them back in the same order into the constructor.
     * Adding a field means extending both the getter list and the constructor arity together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AutopilotPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, AutopilotPayload::x,
            ByteBufCodecs.DOUBLE, AutopilotPayload::z,
            AutopilotPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
