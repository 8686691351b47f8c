package com.alrotro.client.abyss;

import com.alrotro.registry.ModAbyss;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

/**
 * Client-side darkening while the camera is deep inside the Abyss biomes.
 *
 * <ol>
 *   <li><b>Lightmap:</b> a custom {@link DimensionSpecialEffects} for the
 *       overworld, registered via {@link RegisterDimensionSpecialEffectsEvent},
 *       that pulls the lightmap toward a near-black curve driven only by block
 *       light, so torches still light the way.</li>
 *   <li><b>Fog colour:</b> the vanilla fog colour is scaled down toward black.</li>
 * </ol>
 *
 * <p>The factor follows the camera vertically: 0 above Y=20, ramping to 1 by
 * Y=-50, and only inside the abyss or vents biomes. It eases toward its target
 * each client tick. Server-side logic is unaffected — only client effects.</p>
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class AbyssDarkness {

    /**
     * Eased toward the biome target by at most 0.02 per client tick, so a full 0 to 1 swing takes
     * 50 ticks. Stays within 0 to 1 because every target is clamped to that range.
     */
    private static float factor;

    public static float factor() { return factor; }

    private static final Vector3f TMP = new Vector3f();

    // Overworld effects that blend the lightmap toward the abyss darkness.
    static final class Effects extends DimensionSpecialEffects.OverworldEffects {
        Effects() {
            super();
        }

        @Override
        public void adjustLightmapColors(
            ClientLevel level,
            float partialTick,
            float skyDarken,
            float skyLight,
            float blockLight,
            int pixelX,
            int pixelY,
            Vector3f colors
        ) {
            float f = factor;
            // Skips the blend when the factor is near zero, so outside the abyss the vanilla
            // lightmap passes through unchanged.
            if (f <= 0.001F) return;

            // Only pixelX, the block-light index 0 to 15, drives the darkened curve, so sky light
            // has no effect. For example, index 15 gives 1.0 and index 8 gives roughly 0.32. The
            // 0.004 floor stops the curve from reaching pure black.
            float block = Math.max((float) Math.pow(pixelX / 15.0F, 1.8), 0.004F);
            float tint = 0.96F;
            TMP.set(block, block * tint, block * 0.9F);
            // A factor of 0 leaves the vanilla colour unchanged and a factor of 1 gives the
            // torch-only curve in full. TMP is shared scratch space and is overwritten on every
            // call.
            colors.lerp(TMP, f);
        }

    }

    @SubscribeEvent
    public static void registerEffects(RegisterDimensionSpecialEffectsEvent e) {
        // Replaces the overworld effects; the darkening itself is gated by the
        // biome-driven factor, so outside the abyss nothing changes.
        e.register(BuiltinDimensionTypes.OVERWORLD_EFFECTS, new Effects());
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        Entity cam = mc.getCameraEntity();
        float target = 0.0F;

        // Only checked below Y=20. Above that height the target stays 0 even inside the abyss
        // biomes.
        if (mc.level != null && cam != null && cam.getY() < 20) {
            // The biome is sampled at eye height, not at the feet.
            Holder<Biome> biome = mc.level.getBiome(BlockPos.containing(cam.getEyePosition()));
            if (biome.is(ModAbyss.ABYSS_BIOME) || biome.is(ModAbyss.VENTS_BIOME)) {
                // Ramps linearly over 70 blocks. Y=20 gives 0, Y=-15 gives 0.5 and Y=-50 gives 1,
                // and anything deeper is clamped to 1.
                target = Mth.clamp((float) (20.0 - cam.getY()) / 70.0F, 0.0F, 1.0F);
            }
        }

        factor = Mth.approach(factor, target, 0.02F);
    }

    /** Darken the fog colour while deep. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        // factor == 0 → vanilla fog colour unchanged; factor == 1 → scaled
        // down to 8% of the vanilla colour.
        if (factor <= 0.001F) return;
        // For example, factor 0.5 gives k = 0.54, so each channel keeps 54% of its vanilla value.
        float k = 1.0F - 0.92F * factor;
        e.setRed(e.getRed() * k);
        e.setGreen(e.getGreen() * k);
        e.setBlue(e.getBlue() * k);
    }


    private AbyssDarkness() {}
}
