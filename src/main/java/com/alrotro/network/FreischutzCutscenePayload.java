/*
 * Network message carrying a boss entity id, a target player id and a landing point. It is turned
 * into bytes through its private write method and read back through its private buffer
 * constructor. The handler passes the message to the client cutscene on the game thread.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.client.cutscene.FreischutzCutscene;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: start the Freischutz arrival cutscene on the client. {@code x/y/z} is where the boss lands
 * and {@code targetId} the player it arrives for.
 */
public record FreischutzCutscenePayload(int bossId, int targetId, double x, double y, double z)
        implements CustomPacketPayload {
    /**
     * Payload id; both sides must register the same one for the message to be recognised.
     */
    public static final Type<FreischutzCutscenePayload> TYPE = new Type<>(AlroTro.id("freischutz_cutscene"));

    /**
     * The codec pairs write with the buffer constructor, so any field added must go into both in
     * the same position.
     */
    public static final StreamCodec<FriendlyByteBuf, FreischutzCutscenePayload> STREAM_CODEC =
            CustomPacketPayload.codec(FreischutzCutscenePayload::write, FreischutzCutscenePayload::new);

    /** Read order matches write. */
    private FreischutzCutscenePayload(FriendlyByteBuf buf) {
        // Two varint ids, then three doubles; the byte stream has no field names, so only this
        // order keeps the fields lined up.
        this(buf.readVarInt(), buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(bossId);
        buf.writeVarInt(targetId);
        buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FreischutzCutscenePayload payload, IPayloadContext context) {
        // enqueueWork defers the start from the network thread to the main game thread.
        context.enqueueWork(() -> FreischutzCutscene.start(payload));
    }
}
