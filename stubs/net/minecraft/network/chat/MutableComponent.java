// Stand-in for Minecraft's MutableComponent (host API; see README).
package net.minecraft.network.chat;

public class MutableComponent implements net.minecraft.network.chat.Component {
}
