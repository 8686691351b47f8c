// Stand-in for Minecraft's Minecraft (host API; see README).
package net.minecraft.client;

public class Minecraft {
}
