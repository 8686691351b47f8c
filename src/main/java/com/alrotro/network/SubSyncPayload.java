/*
 * Carries one passenger's position, local to a submarine, from server to client, identified by the
 * entity ids of both plus three floats. On the client, handle looks both entities up in the
 * player's level and passes the position to setLocalPos.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.sub.SubmarineEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: a passenger's local position inside a submarine, applied on the client.
 */
public record SubSyncPayload(int sub, int passenger, float x, float y, float z) implements CustomPacketPayload {
    public static final Type<SubSyncPayload> TYPE = new Type<>(AlroTro.id("sub_sync"));

    public static final StreamCodec<FriendlyByteBuf, SubSyncPayload> STREAM_CODEC =
        CustomPacketPayload.codec(SubSyncPayload::write, SubSyncPayload::new);

    private SubSyncPayload(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(sub);
        buf.writeVarInt(passenger);
        buf.writeFloat(x);
        buf.writeFloat(y);
        buf.writeFloat(z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SubSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // context.player() here is the receiving client's own player, used only to reach its
            // current level.
            Level level = context.player().level();
            // The update is skipped if either id is missing from the client level or if the sub id
            // is not a SubmarineEntity.
            if (!(level.getEntity(payload.sub) instanceof SubmarineEntity sub)) return;
            Entity passenger = level.getEntity(payload.passenger);
            if (passenger != null) sub.setLocalPos(passenger, new Vec3(payload.x, payload.y, payload.z));
        });
    }
}
