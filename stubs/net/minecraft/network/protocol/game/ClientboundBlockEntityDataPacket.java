// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (host API; see README).
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
