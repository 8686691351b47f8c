// Stand-in for Minecraft's Screen (host API; see README).
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
