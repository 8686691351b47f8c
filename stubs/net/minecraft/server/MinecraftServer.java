// Stand-in for Minecraft's MinecraftServer (host API; see README).
package net.minecraft.server;

public class MinecraftServer {
}
