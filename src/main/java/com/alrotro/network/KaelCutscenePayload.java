/*
 * Network message for Kael's wake cutscene: an entity id, a home position and two yaw angles. It
 * uses the same private write and buffer-constructor codec pattern, and its handler queues the
 * client cutscene on the game thread.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.client.cutscene.KaelCutscene;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: start Kael's wake cutscene on the client. {@code x/y/z} is Kael's home point.
 */
public record KaelCutscenePayload(int kaelId, double x, double y, double z, float homeYaw, float targetYaw)
        implements CustomPacketPayload {
    /**
     * Payload id; it must match on both sides and differ from the other cutscene message.
     */
    public static final Type<KaelCutscenePayload> TYPE = new Type<>(AlroTro.id("kael_cutscene"));

    public static final StreamCodec<FriendlyByteBuf, KaelCutscenePayload> STREAM_CODEC =
            CustomPacketPayload.codec(KaelCutscenePayload::write, KaelCutscenePayload::new);

    /** Read order matches write. */
    private KaelCutscenePayload(FriendlyByteBuf buf) {
        // One varint, three doubles and two floats, read in exactly the order write emits them.
        this(buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(kaelId);
        buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
        // The yaws travel as 4-byte floats after the position, homeYaw first.
        buf.writeFloat(homeYaw); buf.writeFloat(targetYaw);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KaelCutscenePayload payload, IPayloadContext context) {
        // Runs the cutscene start on the main thread, not the network thread.
        context.enqueueWork(() -> KaelCutscene.start(payload));
    }
}
