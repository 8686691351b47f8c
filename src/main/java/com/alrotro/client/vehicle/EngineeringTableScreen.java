/*
 * Gives the engineering table a 176×206 background taken from a 256×256 texture, with the title
 * moved and the inventory label placed relative to that height. Tooltips are drawn after the
 * normal screen render.
 */
package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.craft.EngineeringTableMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Engineering table screen: a 176x206 background with the title moved to (12, 5).
 */
public class EngineeringTableScreen extends AbstractContainerScreen<EngineeringTableMenu> {

    private static final ResourceLocation BG =
            AlroTro.id("textures/gui/engineering_table.png");

    /**
     * The image size must be set in the constructor, before the screen is laid out, because the
     * base screen centres itself from these fields when it computes leftPos and topPos.
     */
    public EngineeringTableScreen(EngineeringTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 206;
        // 206 - 94 = 112, so the inventory label sits 94 pixels above the bottom edge.
        this.inventoryLabelY = imageHeight - 94;
        this.titleLabelX = 12;
        this.titleLabelY = 5;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Copies the whole 176×206 body from the texture's top-left corner.
        graphics.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }
}
