// Stand-in for Minecraft's DataComponentType: a typed key for data kept on an item stack.
package net.minecraft.core.component;

import java.util.Optional;

import com.mojang.serialization.Codec;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /** The value as the client decodes it from the bytes, or empty when the type is not synchronized. */
    @SuppressWarnings("unchecked")
    public Optional<T> sync(Object value) {
        if (streamCodec == null) return Optional.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        streamCodec.encode(buf, (T) value);
        return Optional.of(streamCodec.decode(buf));
    }

    public static final class Builder<T> {
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        /** The stand-in saves no world, so the codec is not kept. */
        public Builder<T> persistent(Codec<T> codec) {
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(streamCodec);
        }
    }
}
