// Stand-in for Minecraft's Packet (host API; see README).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
