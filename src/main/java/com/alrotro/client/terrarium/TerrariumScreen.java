package com.alrotro.client.terrarium;

import com.alrotro.block.terrarium.TerrariumMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;

/**
 * Container screen for the terrarium menu. It draws its own beveled panel and slot wells with
 * fills instead of a texture, laid out for one or two substrate slots.
 */
public class TerrariumScreen extends AbstractContainerScreen<TerrariumMenu> {

    public TerrariumScreen(TerrariumMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 73;
        this.titleLabelY = 6;
    }

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        super.render(gg, mouseX, mouseY, partialTick);
        // This runs after super.render so item tooltips draw on top of the slots.
        renderTooltip(gg, mouseX, mouseY);
    }

    /** Beveled panel: black rim, light fill, white top-left highlight, gray bottom-right shadow. */
    private static void panel(GuiGraphics gg, int x, int y, int w, int h) {
        gg.fill(x, y, x + w, y + h, 0xFF000000);                      // outline
        gg.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);      // fill
        gg.fill(x + 1, y + 1, x + w - 2, y + 2, 0xFFFFFFFF);          // highlight top
        gg.fill(x + 1, y + 1, x + 2, y + h - 2, 0xFFFFFFFF);          // highlight left
        gg.fill(x + 2, y + h - 2, x + w - 1, y + h - 1, 0xFF555555);  // shadow bottom
        gg.fill(x + w - 2, y + 2, x + w - 1, y + h - 1, 0xFF555555);  // shadow right
    }

    /** One darker "well" rectangle behind a slot, so slots read inside the panel. */
    private static void slotBox(GuiGraphics gg, int sx, int sy) {
        gg.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF373737);
        gg.fill(sx, sy, sx + 18, sy + 18, 0xFFFFFFFF);  // light edge
        gg.fill(sx, sy, sx + 17, sy + 17, 0xFF8B8B8B);  // slot
    }

    @Override
    protected void renderBg(GuiGraphics gg, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Backdrop panel.
        panel(gg, x, y, imageWidth, imageHeight);

        // Inset area around the substrate slots.
        gg.fill(x + 40, y + 20, x + 136, y + 70, 0xFF9A9A9A);
        gg.fill(x + 41, y + 21, x + 135, y + 69, 0xFFB0B0B0);

        // Substrate slot wells, centered horizontally (1 or 2 slots).
        int n = menu.count();
        // With two slots 36 apart, a start of 62 puts the pair's midpoint at 80, the same x as the
        // single slot, so both layouts stay centered.
        int startX = n == 1 ? 80 : 62;
        for (int i = 0; i < n; i++) {
            // The well sits one pixel left of the slot x and is 18 wide, so it frames the 16-pixel
            // item area with a one-pixel border.
            slotBox(gg, x + startX + i * 36 - 1, y + 37);
        }
        // Player inventory wells (3 rows + hotbar).
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                slotBox(gg, x + 7 + c * 18, y + 84 - 1 + r * 18);
        // The hotbar wells sit at y+141, 57 below the first inventory row, which is 3 rows of 18
        // plus a 3-pixel gap.
        for (int c = 0; c < 9; c++)
            slotBox(gg, x + 7 + c * 18, y + 84 + 57);
    }

    @Override
    protected void renderLabels(GuiGraphics gg, int mouseX, int mouseY) {
        super.renderLabels(gg, mouseX, mouseY);
        int n = menu.count();

        // Substrate label, centered horizontally.
        Component sub = Component.translatable("gui.hunters_almanac.terrarium.substrate");
        // The label is centered on the panel width. Label coordinates are relative to
        // leftPos/topPos here, not screen space.
        gg.drawString(font, sub, (imageWidth - font.width(sub)) / 2, 23, 0x404040, false);

        // Per-slot labels for the double layout.
        if (n == 2) {
            Component left = Component.translatable("gui.hunters_almanac.terrarium.left");
            Component right = Component.translatable("gui.hunters_almanac.terrarium.right");
            // Each label is centered on the midpoint of its slot, x 62+8=70 and 98+8=106.
            gg.drawString(font, left, 70 - font.width(left) / 2, 58, 0x404040, false);
            gg.drawString(font, right, 106 - font.width(right) / 2, 58, 0x404040, false);
        }
    }
}
