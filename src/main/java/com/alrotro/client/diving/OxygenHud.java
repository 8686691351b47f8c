/*
 * Draws ten oxygen bubbles for the worn helmet in the right HUD column while the player's eyes are
 * underwater. render has the GUI layer callback shape and shows nothing in creative or spectator,
 * when the GUI is hidden or when no helmet is worn.
 */
package com.alrotro.client.diving;

import com.alrotro.AlroTro;
import com.alrotro.diving.OxygenHelmet;
import com.alrotro.diving.OxygenTankItem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.ItemStack;

/** Ten bubble icons in the right HUD column showing the worn helmet's oxygen. */
public final class OxygenHud {
    private static final ResourceLocation FULL =
            AlroTro.id("hud/oxygen_full");
    private static final ResourceLocation HALF =
            AlroTro.id("hud/oxygen_half");
    private static final ResourceLocation EMPTY =
            AlroTro.id("hud/oxygen_empty");

    private OxygenHud() {
    }

    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // canHurtPlayer is false in creative and spectator, where oxygen does not matter.
        if (player == null || mc.options.hideGui || mc.gameMode == null
                || !mc.gameMode.canHurtPlayer() || !player.isEyeInFluid(FluidTags.WATER)) {
            return;
        }
        ItemStack helmet = OxygenHelmet.worn(player);
        if (helmet.isEmpty()) {
            return;
        }
        // Scales oxygen onto 0-10 bubbles; half of MAX gives 5.0.
        float bubbles = 10f * OxygenTankItem.oxygen(helmet) / OxygenTankItem.MAX;
        // Under two bubbles, all bubbles blank out every other 5-tick period as a warning.
        boolean blink = bubbles < 2f && (player.tickCount / 5) % 2 == 0;
        int x = graphics.guiWidth() / 2 + 91;
        int y = graphics.guiHeight() - mc.gui.rightHeight;
        for (int i = 0; i < 10; i++) {
            // Bubble i is full when at least i+1 remain and half above i+0.25; with 3.5, bubbles
            // 0-2 are full, 3 is half and the rest empty.
            ResourceLocation sprite = bubbles >= i + 1 ? FULL
                    : bubbles > i + 0.25f ? HALF : EMPTY;
            if (blink && sprite != EMPTY) {
                sprite = EMPTY;
            }
            // Drawn right to left, 8 pixels apart, starting at the hotbar's right edge.
            graphics.blitSprite(sprite, x - (i * 8) - 9, y, 9, 9);
        }
        // Raising rightHeight reserves this row so later right-column elements stack above it.
        mc.gui.rightHeight += 10;
    }
}
