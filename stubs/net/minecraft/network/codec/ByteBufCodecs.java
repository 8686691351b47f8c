// Stand-in for Minecraft's ByteBufCodecs (host API; see README).
package net.minecraft.network.codec;

public interface ByteBufCodecs {
}
