// Stand-in for Minecraft's Gui (host API; see README).
package net.minecraft.client.gui;

public class Gui {
    // Height taken by the right HUD column above the screen bottom; 39 clears the hotbar.
    public int rightHeight = 39;
}
