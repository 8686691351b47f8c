// Stand-in for Minecraft's GuiGraphics (host API; see README).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

// Draws nothing; keeps the gui size and the pose stack.
public class GuiGraphics {
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the size given to the constructor, whereas the game reads the window's current
     * gui-scaled size.
     */
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }
    public void flush() {}
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void renderOutline(int x, int y, int width, int height, int color) {}
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {}
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {}
    public void renderItem(ItemStack stack, int x, int y) {}
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {}
    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {}
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {}
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {}
    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {}
    public void renderTooltip(Font font, Component text, int x, int y) {}
}
