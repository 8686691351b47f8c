// Stand-in for Minecraft's GuiGraphics (host API; see README).
package net.minecraft.client.gui;

public class GuiGraphics {
}
