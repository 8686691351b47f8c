/*
 * Tells the client whether its player is inside a Black Kingdom, sent as one boolean, and hands
 * that flag to KingdomAtmosphere on the game thread.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.client.KingdomAtmosphere;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: whether the player is inside a Black Kingdom, driving the kingdom atmosphere on the client.
 */
public record KingdomAtmospherePayload(boolean inside) implements CustomPacketPayload {
    public static final Type<KingdomAtmospherePayload> TYPE = new Type<>(AlroTro.id("kingdom_atmosphere"));

    public static final StreamCodec<FriendlyByteBuf, KingdomAtmospherePayload> STREAM_CODEC =
        CustomPacketPayload.codec(KingdomAtmospherePayload::write, KingdomAtmospherePayload::read);

    private static KingdomAtmospherePayload read(FriendlyByteBuf buf) {
        return new KingdomAtmospherePayload(buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeBoolean(inside);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KingdomAtmospherePayload payload, IPayloadContext context) {
        // enqueueWork runs setInside on the main client thread rather than the network thread, so
        // the atmosphere state is only changed there.
        context.enqueueWork(() -> KingdomAtmosphere.setInside(payload.inside()));
    }
}
