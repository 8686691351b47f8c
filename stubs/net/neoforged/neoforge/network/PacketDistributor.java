// Stand-in for NeoForge's PacketDistributor (host API; see README).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Sends go through the payload's STREAM_CODEC (encode, then decode a copy) and straight to the registered
// handler of the receiving side; there is no connection in between.
public final class PacketDistributor {
    // The server handles a client's payload as sent by its own player of the same id.
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player sender = Minecraft.getInstance().player;
        var server = net.neoforged.fml.loading.StandInServer.running();
        ServerPlayer own = server == null || sender == null ? null : server.getPlayerList().getPlayer(sender.getUUID());
        if (own != null) sender = own;
        deliver(payload, sender, false);
        for (CustomPacketPayload p : payloads) deliver(p, sender, false);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, player, true);
        for (CustomPacketPayload p : payloads) deliver(p, player, true);
    }

    // Every other player in the entity's level counts as tracking it.
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (Player p : entity.level().players()) {
            if (p != entity && p instanceof ServerPlayer sp) sendToPlayer(sp, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToPlayersTrackingEntity(entity, payload, payloads);
        if (entity instanceof ServerPlayer sp) sendToPlayer(sp, payload, payloads);
    }

    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver, boolean toClient) {
        @SuppressWarnings("unchecked")
        PayloadRegistrar.Registration<T> r = (PayloadRegistrar.Registration<T>) PayloadRegistrar.get(payload.type());
        if (r == null || r.toClient() != toClient) {
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + " handler for " + payload.type());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
        @SuppressWarnings("unchecked")
        T sent = (T) payload;
        r.codec().encode(buf, sent);
        T copy = r.codec().decode(buf);
        if (toClient && receiver instanceof ServerPlayer sp) sp.connection.sent.add(copy);
        // On the receiver's own client (Minecraft's player of the same id) the handler's player is the local player.
        Player local = Minecraft.getInstance().player;
        Player handling = toClient && local != null && local.getUUID().equals(receiver.getUUID()) ? local : receiver;
        r.handler().accept(copy, new IPayloadContext() {
            @Override public Player player() { return handling; }
            @Override public void enqueueWork(Runnable task) { task.run(); }
        });
    }
}
