/*
 * Shows a vehicle's fuel as a horizontal bar scaled by the menu's fuel over its capacity, with a
 * time tooltip when the mouse is over the bar. Both values come from the menu on every frame, so
 * the bar follows any change in fuel.
 */
package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.FuelMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Vehicle fuel screen: a bar filled in proportion to fuel over capacity, with a
 * hover tooltip showing the remaining burn time.
 */
public class FuelScreen extends AbstractContainerScreen<FuelMenu> {

    private static final ResourceLocation BG =
            AlroTro.id("textures/gui/vehicle_fuel.png");

    public FuelScreen(FuelMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
        // Remaining fuel in ticks, shown as whole seconds (m:ss).
        int barX = leftPos + 35;
        int barY = topPos + 24;
        if (mouseX >= barX && mouseX < barX + 106 && mouseY >= barY && mouseY < barY + 10) {
            // Fuel counts ticks at 20 per second, so 2500 ticks become 125 seconds and are shown
            // as "2:05".
            int seconds = menu.fuel() / 20;
            // This is drawn after the slot tooltip, so it appears on top of it.
            g.renderTooltip(font, Component.translatable("gui.hunters_almanac.fuel",
                    String.format("%d:%02d", seconds / 60, seconds % 60)), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // For example, 300 fuel out of 1200 capacity fills 26 of the 104 pixels.
        int bar = (int) (104.0F * menu.fuel() / menu.capacity());
        // An empty tank skips the blit, so no zero-width draw is made.
        if (bar > 0) {
            // The fill strip comes from just below the 166-pixel-high body in the texture.
            g.blit(BG, leftPos + 36, topPos + 25, 0, 166, bar, 8, 256, 256);
        }
    }
}
