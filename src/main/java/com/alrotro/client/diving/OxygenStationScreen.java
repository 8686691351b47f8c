/*
 * Client screen for the oxygen station menu: renderBg draws the panel and fills a gauge in
 * proportion to the menu's oxygen, renderLabels centres a one-line hint chosen from the tank,
 * blocked and charging flags, and render adds a tooltip with the amount while the cursor is over
 * the gauge. All state is read from the menu each frame, and nothing is stored here.
 */
package com.alrotro.client.diving;

import com.alrotro.AlroTro;
import com.alrotro.diving.OxygenStationMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Station dialog: a status line, a gauge with a hover tooltip, and the "insert tank" hint. */
public class OxygenStationScreen extends AbstractContainerScreen<OxygenStationMenu> {
    private static final ResourceLocation BG =
            AlroTro.id("textures/gui/oxygen_station.png");

    public OxygenStationScreen(OxygenStationMenu menu, Inventory inv,
                               Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // With the 166-pixel height this puts the inventory label at y 72.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
        int x = leftPos + 35;
        int y = topPos + 50;
        // The hover box is 106 by 10 pixels, starting one pixel left of and above the 104 by 8
        // fill drawn in renderBg, so it also covers the gauge's frame.
        if (mouseX >= x && mouseX < x + 106 && mouseY >= y && mouseY < y + 10) {
            g.renderTooltip(font, status(), mouseX, mouseY);
        }
    }

    private Component status() {
        if (!menu.hasTank()) {
            return Component.translatable("gui.hunters_almanac.oxygen.insert")
                    .withStyle(ChatFormatting.GRAY);
        }
        // Oxygen is counted in ticks at 20 per second: 1250 ticks gives sec 62, formatted "1:02"
        // and shown against a fixed "3:00", which equals 3600 ticks.
        int sec = menu.oxygen() / 20;
        MutableComponent amount = Component.translatable(
                "item.hunters_almanac.oxygen_tank.amount",
                String.format("%d:%02d", sec / 60, sec % 60), "3:00");
        if (menu.blocked()) {
            return Component.translatable("gui.hunters_almanac.oxygen.blocked")
                    .withStyle(ChatFormatting.RED);
        }
        // At 3600 ticks or more the full note is appended; copy keeps the shared amount component
        // itself unstyled.
        return menu.oxygen() >= 3600
                ? amount.copy().append(" · ")
                        .append(Component.translatable("gui.hunters_almanac.oxygen.full"))
                        .withStyle(ChatFormatting.AQUA)
                : amount.copy().withStyle(ChatFormatting.AQUA);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);
        // One hint line below the gauge: insert / blocked / charging / full.
        MutableComponent hint = !menu.hasTank()
                ? Component.translatable("gui.hunters_almanac.oxygen.insert")
                : menu.blocked()
                        ? Component.translatable("gui.hunters_almanac.oxygen.blocked")
                        : menu.charging()
                                ? Component.translatable("gui.hunters_almanac.oxygen.charging")
                                : Component.translatable("gui.hunters_almanac.oxygen.full");
        // Red is used only when a tank is present and blocked, which is exactly when the blocked
        // hint is chosen.
        int color = menu.blocked() && menu.hasTank() ? 0xA03030 : 0x404040;
        g.drawString(font, hint, (imageWidth - font.width(hint)) / 2, 62, color, false);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        g.blit(BG, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        if (menu.hasTank()) {
            // Fill width scales with oxygen over 3600 ticks: 1800 ticks gives t 0.5 and a 52-pixel
            // bar, while zero oxygen draws nothing.
            float t = menu.oxygen() / 3600f;
            int w = (int) (104 * t);
            if (w > 0) {
                // The fill is an 8-pixel strip taken from below the 166-pixel background in the
                // same texture, at v 174 when blocked and v 166 otherwise.
                g.blit(BG, leftPos + 36, topPos + 51, 0.0F,
                        menu.blocked() ? 174.0F : 166.0F, w, 8, 256, 256);
            }
        }
    }
}
