// Stand-in for Minecraft's Component (host API; see README).
package net.minecraft.network.chat;

public interface Component {
}
