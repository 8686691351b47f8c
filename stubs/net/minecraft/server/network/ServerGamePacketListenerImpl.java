// Stand-in for Minecraft's ServerGamePacketListenerImpl (host API; see README).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

// A player's connection: keeps what was sent to the client (packets such as titles, and custom payloads), in order.
public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();

    /**
     * Only recorded; nothing is transmitted.
     */
    public void send(Packet<?> packet) { sent.add(packet); }
}
