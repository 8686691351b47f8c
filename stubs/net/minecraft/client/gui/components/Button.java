// Stand-in for Minecraft's Button (host API; see README).
package net.minecraft.client.gui.components;

public class Button {
}
