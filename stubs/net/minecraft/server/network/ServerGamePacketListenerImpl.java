// Stand-in for Minecraft's ServerGamePacketListenerImpl (host API; see README).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

// A player's connection. The packets the mod sends through it (titles) only show on screen.
public class ServerGamePacketListenerImpl {
    public void send(Packet<?> packet) { }
}
