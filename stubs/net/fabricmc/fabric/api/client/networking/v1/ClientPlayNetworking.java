// Stand-in for Fabric API's ClientPlayNetworking: sends through the bytes to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public static <T extends CustomPacketPayload> void send(T payload) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay().codec(payload.type());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        ServerPlayNetworking.receive(codec.decode(buf), Minecraft.getInstance().serverPlayer);
    }
}
