// Stand-in for Minecraft's KeyMapping (host API; see README).
package net.minecraft.client;

public class KeyMapping {
}
