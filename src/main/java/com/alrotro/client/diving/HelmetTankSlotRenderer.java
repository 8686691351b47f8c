/*
 * Draws a frame around the helmet-tank slot in the survival inventory, with an empty-slot icon
 * when it holds nothing; inactive tank slots are skipped.
 */
package com.alrotro.client.diving;

import com.alrotro.AlroTro;
import com.alrotro.diving.HelmetTankSlot;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;

/** Draws the helmet-tank slot frame in the survival inventory. */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class HelmetTankSlotRenderer {
    private static final ResourceLocation SLOT =
            AlroTro.id("textures/gui/tank_slot.png");
    private static final ResourceLocation EMPTY =
            AlroTro.id("textures/gui/tank_slot_empty.png");

    private HelmetTankSlotRenderer() {
    }

    @SubscribeEvent
    public static void onBackground(ContainerScreenEvent.Render.Background event) {
        // Only the player inventory screen is handled; other container screens draw nothing.
        if (!(event.getContainerScreen() instanceof InventoryScreen screen)) {
            return;
        }
        for (Slot slot : screen.getMenu().slots) {
            if (slot instanceof HelmetTankSlot tankSlot && tankSlot.isActive()) {
                // The 18-pixel frame starts one pixel up and left of the slot's 16-pixel item
                // area, so it borders the item; the empty icon goes back one pixel to sit inside
                // it.
                int x = screen.getGuiLeft() + tankSlot.x - 1;
                int y = screen.getGuiTop() + tankSlot.y - 1;
                // Source region and texture size are both 18, so the whole image is drawn
                // unscaled.
                event.getGuiGraphics().blit(SLOT, x, y, 0, 0, 18, 18, 18, 18);
                if (!tankSlot.hasItem()) {
                    event.getGuiGraphics().blit(EMPTY, x + 1, y + 1, 0, 0, 16, 16, 16, 16);
                }
            }
        }
    }
}
