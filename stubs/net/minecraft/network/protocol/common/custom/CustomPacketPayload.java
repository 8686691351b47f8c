// Stand-in for Minecraft's CustomPacketPayload (host API; see README).
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    // Payload codec from the payload's own write(buf) method and a reader.
    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> writer, Function<B, T> reader) { return StreamCodec.ofMember(writer, reader); }

    record Type<T extends CustomPacketPayload>(ResourceLocation id) { }
}
