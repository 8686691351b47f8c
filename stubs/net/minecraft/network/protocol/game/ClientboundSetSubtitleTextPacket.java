// Stand-in for Minecraft's ClientboundSetSubtitleTextPacket (host API; see README).
package net.minecraft.network.protocol.game;

public class ClientboundSetSubtitleTextPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
