// Stand-in for Minecraft's RegistryFriendlyByteBuf (host API; see README).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends net.minecraft.network.FriendlyByteBuf {
}
