/*
 * Carries a player's almanac state from server to client: a name-to-count kill map, a list of
 * found names and an optional new entry. of copies the live AlmanacData collections into fresh
 * ones, and write and read encode them in one fixed order: kill count and pairs, then found count
 * and names, then newEntry. handle passes the decoded record to AlmanacClient on the game thread.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.almanac.AlmanacData;
import com.alrotro.client.almanac.AlmanacClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C: sync the almanac kill/found data to a player's client. {@code newEntry} is a newly
 * discovered entry, or empty when the payload only refreshes the data.
 */
public record AlmanacSyncPayload(Map<String, Integer> kills, List<String> found, String newEntry) implements CustomPacketPayload {
    public static final Type<AlmanacSyncPayload> TYPE = new Type<>(AlroTro.id("almanac_sync"));

    public static final StreamCodec<FriendlyByteBuf, AlmanacSyncPayload> STREAM_CODEC =
        CustomPacketPayload.codec(AlmanacSyncPayload::write, AlmanacSyncPayload::read);

    /**
     * Copies kills and found into new collections, so later changes to data don't alter a payload
     * already built. A null newEntry becomes an empty string, so write always has a string to
     * send.
     */
    public static AlmanacSyncPayload of(AlmanacData data, String newEntry) {
        return new AlmanacSyncPayload(new HashMap<>(data.kills), new ArrayList<>(data.found),
            newEntry == null ? "" : newEntry);
    }

    private static AlmanacSyncPayload read(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        Map<String, Integer> kills = new HashMap<>();
        // Java evaluates arguments left to right, so each key string is read before its count, in
        // the same order write sent them.
        for (int i = 0; i < n; i++) kills.put(buf.readUtf(), buf.readVarInt());
        int f = buf.readVarInt();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < f; i++) found.add(buf.readUtf());
        return new AlmanacSyncPayload(kills, found, buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(kills.size());
        kills.forEach((k, v) -> {
            buf.writeUtf(k);
            buf.writeVarInt(v);
        });
        buf.writeVarInt(found.size());
        found.forEach(buf::writeUtf);
        buf.writeUtf(newEntry);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AlmanacSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> AlmanacClient.receive(payload));
    }
}
