// Stand-in for Minecraft's ClientGamePacketListener (host API; see README).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
