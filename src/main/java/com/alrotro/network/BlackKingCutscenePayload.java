package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.client.cutscene.BlackKingCutscene;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: start the Black King cutscene on the client. {@code tx/ty/tz} is the King's throne start
 * point and {@code bx/by/bz} the board centre.
 */
public record BlackKingCutscenePayload(
    int kingId,
    double tx, double ty, double tz,
    double bx, double by, double bz
) implements CustomPacketPayload {
    public static final Type<BlackKingCutscenePayload> TYPE =
            new Type<>(AlroTro.id("black_king_cutscene"));

    public static final StreamCodec<FriendlyByteBuf, BlackKingCutscenePayload> STREAM_CODEC =
            CustomPacketPayload.codec(BlackKingCutscenePayload::write, BlackKingCutscenePayload::new);

    /**
     * Argument order must match write: kingId, the three throne coordinates, then the three board
     * centre coordinates.
     */
    private BlackKingCutscenePayload(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * Coordinates go as doubles so the cutscene points keep full entity precision rather than
     * being rounded to a block.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(kingId);
        buf.writeDouble(tx); buf.writeDouble(ty); buf.writeDouble(tz);
        buf.writeDouble(bx); buf.writeDouble(by); buf.writeDouble(bz);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BlackKingCutscenePayload payload, IPayloadContext context) {
        // Deferred to the client thread because the cutscene touches rendering and world state.
        context.enqueueWork(() -> BlackKingCutscene.start(payload));
    }
}
