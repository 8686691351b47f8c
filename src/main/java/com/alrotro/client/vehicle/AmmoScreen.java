package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.sub.AmmoMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Submarine ammo screen: a torpedo row, a harpoon row (labelled only when the
 * menu has harpoon slots), and the player inventory below. Drawn on the 256²
 * atlas {@code textures/gui/sub_ammo.png}: a 176×166 body, an 18×18 torpedo
 * cell at (176, 0), and an 18×18 harpoon cell at (176, 18).
 */
public class AmmoScreen extends AbstractContainerScreen<AmmoMenu> {

    /**
     * One 256×256 atlas holds the 176×166 body at (0, 0) and the 18×18 slot cells at (176, 0) and
     * (176, 18); the blits below depend on this layout.
     */
    private static final ResourceLocation BG =
            AlroTro.id("textures/gui/sub_ammo.png");

    public AmmoScreen(AmmoMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // With a 166-pixel body, this puts the inventory label at y = 72, which is 94 pixels above
        // the bottom edge.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        for (int i = 0; i < menu.torpedoSlots; i++) {
            // The -1 shifts the 18-pixel cell so it frames the 16-pixel slot at torpedoX(i). The
            // cell count always follows menu.torpedoSlots, so a menu with no torpedo slots draws
            // no cells.
            g.blit(BG, leftPos + menu.torpedoX(i) - 1, topPos + 21, 176, 0, 18, 18, 256, 256);
        }
        for (int i = 0; i < menu.harpoonSlots; i++) {
            g.blit(BG, leftPos + menu.harpoonX(i) - 1, topPos + 49, 176, 18, 18, 18, 256, 256);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        super.renderLabels(g, mouseX, mouseY);
        g.drawString(font, Component.translatable("gui.hunters_almanac.torpedoes"), 8, 12, 0x404040, false);
        // The harpoon label appears only when the menu has harpoon slots, so a menu without them
        // shows no empty heading.
        if (menu.harpoonSlots > 0) {
            g.drawString(font, Component.translatable("gui.hunters_almanac.harpoons"), 8, 40, 0x404040, false);
        }
    }
}
