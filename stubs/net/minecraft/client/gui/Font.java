// Stand-in for Minecraft's Font (host API; see README).
package net.minecraft.client.gui;

public class Font {
}
