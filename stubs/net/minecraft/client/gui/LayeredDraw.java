// Stand-in for Minecraft's LayeredDraw (host API; see README).
package net.minecraft.client.gui;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, net.minecraft.client.DeltaTracker deltaTracker);
    }
}
