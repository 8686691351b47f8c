// Stand-in for NeoForge's PayloadRegistrar (host API; see README).
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Records every payload's codec, handler and direction in one table that PacketDistributor reads.
public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler,
            boolean toClient, String version) {}

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new LinkedHashMap<>();
    /**
     * Each entry records this version, but nothing in this stub checks it, whereas NeoForge
     * compares payload versions with the other side when a connection is set up.
     */
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        return add(new Registration<>(type, codec, handler, true, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        return add(new Registration<>(type, codec, handler, false, version));
    }

    private PayloadRegistrar add(Registration<?> r) {
        if (PAYLOADS.putIfAbsent(r.type(), r) != null) throw new IllegalStateException("Payload registered twice: " + r.type());
        return this;
    }

    public static Registration<?> get(CustomPacketPayload.Type<?> type) { return PAYLOADS.get(type); }

    public static Map<CustomPacketPayload.Type<?>, Registration<?>> all() { return Collections.unmodifiableMap(PAYLOADS); }
}
