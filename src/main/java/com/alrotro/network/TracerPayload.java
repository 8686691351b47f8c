/*
 * Sends a bullet tracer from server to client: the shooter's entity id, two points, a magic flag
 * and a hit code. The client queues the decoded record in BulletTracers on the game thread.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.client.BulletTracers;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: a bullet tracer to render on the client. {@code hit} is sent as a single byte.
 */
public record TracerPayload(int shooter, Vec3 to, Vec3 ctrl, boolean magic, int hit) implements CustomPacketPayload {
    public static final Type<TracerPayload> TYPE = new Type<>(AlroTro.id("tracer"));

    public static final StreamCodec<FriendlyByteBuf, TracerPayload> STREAM_CODEC =
        CustomPacketPayload.codec(TracerPayload::write, TracerPayload::read);

    /**
     * Each vector is three doubles in the order x, y, z, and the write overload below keeps that
     * order.
     */
    private static Vec3 vec(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    private static void vec(FriendlyByteBuf buf, Vec3 v) {
        buf.writeDouble(v.x);
        buf.writeDouble(v.y);
        buf.writeDouble(v.z);
    }

    private static TracerPayload read(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first vec call reads to and the second
        // reads ctrl, as write sent them.
        return new TracerPayload(buf.readVarInt(), vec(buf), vec(buf), buf.readBoolean(), buf.readByte());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(shooter);
        vec(buf, to);
        vec(buf, ctrl);
        buf.writeBoolean(magic);
        // writeByte keeps only the low eight bits and readByte sign-extends, so only hit values
        // from -128 to 127 come back unchanged.
        buf.writeByte(hit);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TracerPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> BulletTracers.add(payload));
    }
}
