// Stand-in for Minecraft's StreamCodec (host API; see README).
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
