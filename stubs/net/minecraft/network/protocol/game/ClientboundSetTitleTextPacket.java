// Stand-in for Minecraft's ClientboundSetTitleTextPacket (host API; see README).
package net.minecraft.network.protocol.game;

public class ClientboundSetTitleTextPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
