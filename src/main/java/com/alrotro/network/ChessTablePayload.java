/*
 * Sends a chess table request from a client to the server and applies it to the table block entity
 * at the given position. The position goes first on the wire, then action, from, to and promo as
 * varints. handle checks the sender and the table, then picks a table method by action.
 */
package com.alrotro.network;

import com.alrotro.AlroTro;
import com.alrotro.chess.ChessTableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: a player's chess interaction — start a new game, make a move, or another table action.
 * Applied server-side via {@link ChessTableBlockEntity}.
 */
public record ChessTablePayload(BlockPos pos, int action, int from, int to, int promo) implements CustomPacketPayload {
    public static final int MOVE = 0;
    public static final int NEW_GAME = 1;

    public static final Type<ChessTablePayload> TYPE = new Type<>(AlroTro.id("chess_table"));

    public static final StreamCodec<FriendlyByteBuf, ChessTablePayload> STREAM_CODEC =
        CustomPacketPayload.codec(ChessTablePayload::write, ChessTablePayload::new);

    private ChessTablePayload(FriendlyByteBuf buf) {
        this(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(action);
        buf.writeVarInt(from);
        buf.writeVarInt(to);
        buf.writeVarInt(promo);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChessTablePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Each guard drops the request silently: a sender that is not a server player, an
            // unloaded position, or no chess table at that position.
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (!player.level().isLoaded(payload.pos)) return;
            if (!(player.level().getBlockEntity(payload.pos) instanceof ChessTableBlockEntity table)) return;
            // NEW_GAME and MOVE each have their own method. Any other action value goes to action
            // with only from, so to and promo are ignored for it.
            if (payload.action == NEW_GAME) table.newGame(player);
            else if (payload.action == MOVE) table.tryMove(player, payload.from, payload.to, payload.promo);
            else table.action(player, payload.action, payload.from);
        });
    }
}
