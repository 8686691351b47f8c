// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket (host API; see README).
package net.minecraft.network.protocol.game;

public class ClientboundSetTitlesAnimationPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
