// Stand-in for Minecraft's FriendlyByteBuf (host API; see README).
package net.minecraft.network;

public class FriendlyByteBuf {
}
