/*
 * Sends a submarine command from a rider's client to the server. It carries the submarine's entity
 * id, an action code, an integer argument and a float position. handle finds the submarine,
 * confirms the sender is riding it, and then dispatches on action to the matching SubmarineEntity
 * method.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.sub.SubmarineEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: an interaction with a submarine. {@link #MOVE} carries the player's local position (x/y/z),
 * {@link #USE} uses a station ({@code arg}), {@link #STAND} stands up and {@link #FIRE} fires
 * ({@code arg}). Actions are only applied when the player is riding that submarine.
 */
public record SubActionPayload(int sub, int action, int arg, float x, float y, float z) implements CustomPacketPayload {
    public static final int MOVE = 0;
    public static final int USE = 1;
    public static final int STAND = 2;
    public static final int FIRE = 3;

    public static final Type<SubActionPayload> TYPE = new Type<>(AlroTro.id("sub_action"));

    public static final StreamCodec<FriendlyByteBuf, SubActionPayload> STREAM_CODEC =
        CustomPacketPayload.codec(SubActionPayload::write, SubActionPayload::new);

    private SubActionPayload(FriendlyByteBuf buf) {
        // action travels as one byte and comes back as a sign-extended int, so only codes from
        // -128 to 127 survive. All four constants fit in that range.
        this(buf.readVarInt(), buf.readByte(), buf.readVarInt(),
            buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    /**
     * Builds a command that needs no position, such as USE, STAND or FIRE, with x, y and z set to
     * zero.
     */
    public static SubActionPayload of(int sub, int action, int arg) {
        return new SubActionPayload(sub, action, arg, 0, 0, 0);
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(sub);
        buf.writeByte(action);
        buf.writeVarInt(arg);
        buf.writeFloat(x);
        buf.writeFloat(y);
        buf.writeFloat(z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SubActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (!(player.level().getEntity(payload.sub) instanceof SubmarineEntity sub)) return;
            // The submarine must be the sender's current vehicle; a command for a submarine the
            // player isn't riding is dropped.
            if (player.getVehicle() != sub) return;
            // An action code with no case does nothing. arg reaches only useStation and fire, and
            // x/y/z reach only receiveLocal.
            switch (payload.action) {
                case MOVE -> sub.receiveLocal(player, new Vec3(payload.x, payload.y, payload.z));
                case USE -> sub.useStation(player, payload.arg);
                case STAND -> sub.standUp(player);
                case FIRE -> sub.fire(player, payload.arg);
            }
        });
    }
}
