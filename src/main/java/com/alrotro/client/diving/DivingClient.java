/*
 * Client handlers for diving visuals and item tooltips. onFog changes only underwater fog: the red
 * eye pushes the far plane out, while a camera below y 30 in a high-pressure biome without it gets
 * thicker fog. onTooltip appends descriptive lines for the red eye item, helmets holding a tank
 * and items carrying the red eye component.
 */
package com.alrotro.client.diving;

import com.alrotro.diving.DivingEvents;
import com.alrotro.diving.OxygenHelmet;
import com.alrotro.diving.OxygenTankItem;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class DivingClient {
    private DivingClient() {
    }

    /**
     * In NeoForge, cancelling RenderFog is what applies the changed plane distances, so each
     * branch that edits them also cancels.
     */
    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        if (event.getType() != FogType.WATER) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Checked first, so the red eye overrides the high-pressure fog entirely.
        if (DivingEvents.hasRedEye(player)) {
            // The red eye extends the underwater view distance.
            event.setFarPlaneDistance(Math.max(event.getFarPlaneDistance(), 72f));
            event.setCanceled(true);
            return;
        }
        // Below y 30 in high-pressure biomes the fog closes in.
        BlockPos camera = event.getCamera().getBlockPosition();
        if (camera.getY() < 30 && player.level().getBiome(camera).is(DivingEvents.HIGH_PRESSURE)) {
            event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), 40f));
            // The near plane moves to at most -8, starting the fog denser close to the camera.
            event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), -8f));
            event.setCanceled(true);
        }
    }

    /**
     * Index 1 is just after the item name; an inlaid helmet with a tank ends up name, inlaid line,
     * tank amount, hint, because the later insert at 1 pushes the tank lines down.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().is(ModDiving.RED_EYE.get())) {
            event.getToolTip().add(Component.translatable("item.hunters_almanac.red_eye.desc")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (OxygenHelmet.hasTank(event.getItemStack())) {
            event.getToolTip().add(1, OxygenTankItem.amountLine(event.getItemStack()));
            event.getToolTip().add(2, Component.translatable("item.hunters_almanac.oxygen_helmet.hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        if (event.getItemStack().has(ModComponents.RED_EYE.get())) {
            event.getToolTip().add(1, Component.translatable("item.hunters_almanac.red_eye.inlaid")
                    .withStyle(ChatFormatting.RED));
        }
    }
}
