/*
 * Carries a one-byte musket command from the shooting client to the server, where handle calls
 * MagicMusketItem for the sending player.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.item.MagicMusketItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: a musket action from the shooter — {@link #RELOAD} starts reloading, {@link #FIRE} tries to
 * shoot. Applied server-side via {@link MagicMusketItem#startReload}/{@link MagicMusketItem#tryFire}.
 */
public record MusketActionPayload(byte action) implements CustomPacketPayload {
    /**
     * The action codes fit in one byte, which is all the codec sends.
     */
    public static final byte RELOAD = 0;
    public static final byte FIRE = 1;

    public static final Type<MusketActionPayload> TYPE = new Type<>(AlroTro.id("musket_action"));

    public static final StreamCodec<FriendlyByteBuf, MusketActionPayload> STREAM_CODEC =
        CustomPacketPayload.codec(MusketActionPayload::write, MusketActionPayload::read);

    private static MusketActionPayload read(FriendlyByteBuf buf) {
        return new MusketActionPayload(buf.readByte());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeByte(action);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MusketActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The payload names no item or target; startReload and tryFire get only the sending
            // player.
            if (!(context.player() instanceof ServerPlayer player)) return;
            // A byte other than RELOAD or FIRE falls through both checks and does nothing.
            if (payload.action == RELOAD) MagicMusketItem.startReload(player);
            else if (payload.action == FIRE) MagicMusketItem.tryFire(player);
        });
    }
}
