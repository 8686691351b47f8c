/*
 * Fades a 0-to-1 intensity toward 1 while setInside has flagged the player as inside, and toward 0
 * otherwise. That value pulls the fog closer, tints its colour, and spawns ash and motes around
 * the player. The post-tick handler advances the fade and first stores the old value in previous,
 * so the fog handlers can interpolate by partial tick. onLogout zeroes all three state fields.
 */
package com.alrotro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

/** Close purple fog, fog colour and drifting ash for the Kingdom, faded in and out while
 * the player is inside. */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class KingdomAtmosphere {

    private static final float FOG_FAR = 52.0F;
    private static final float FOG_NEAR = 2.0F;
    private static final float FOG_R = 0.13F;
    private static final float FOG_G = 0.10F;
    private static final float FOG_B = 0.18F;
    private static final Vector3f MOTE = new Vector3f(0.85F, 0.5F, 0.8F);

    /**
     * Target flag, current fade level and last tick's level, shared between the tick and render
     * handlers.
     */
    private static boolean inside;
    private static float intensity;
    private static float previous;

    private KingdomAtmosphere() {
    }

    public static void setInside(boolean value) {
        inside = value;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        previous = intensity;
        // Fade toward the target by at most 0.015 per tick.
        float target = inside ? 1.0F : 0.0F;
        // A full fade from 0 to 1 takes about 67 ticks (1 / 0.015).
        intensity += Mth.clamp(target - intensity, -0.015F, 0.015F);
        Minecraft mc = Minecraft.getInstance();
        // Particles start only once the fade passes 0.3, about 20 ticks after entering, and never
        // while paused.
        if (intensity < 0.3F || mc.isPaused() || mc.level == null || mc.player == null) {
            return;
        }
        spawnAmbient(mc.level, mc.player, mc.level.random);
    }

    /** Sparse falling ash around the player, plus an occasional rising mote. */
    private static void spawnAmbient(ClientLevel level, LocalPlayer player, RandomSource rng) {
        for (int i = 0; i < 3; i++) {
            // Each of the three tries spawns with probability equal to intensity, so intensity 0.6
            // averages 1.8 ash per tick. The ash lands in a 24-block square, from 2 below to 8
            // above the player.
            if (rng.nextFloat() > intensity) {
                continue;
            }
            double x = player.getX() + (rng.nextDouble() - 0.5) * 24.0;
            double y = player.getY() + rng.nextDouble() * 10.0 - 2.0;
            double z = player.getZ() + (rng.nextDouble() - 0.5) * 24.0;
            level.addParticle(ParticleTypes.WHITE_ASH, x, y, z, 0.0, -0.01, 0.0);
        }
        // The mote has a one-in-four chance each tick, regardless of intensity once past the
        // threshold.
        if (rng.nextInt(4) == 0) {
            double x = player.getX() + (rng.nextDouble() - 0.5) * 16.0;
            double y = player.getY() + rng.nextDouble() * 6.0;
            double z = player.getZ() + (rng.nextDouble() - 0.5) * 16.0;
            level.addParticle(new DustParticleOptions(MOTE, 0.7F), x, y, z, 0.0, 0.02, 0.0);
        }
    }

    /** Intensity interpolated between the last two ticks. */
    private static float strength(double partialTick) {
        return Mth.lerp((float) partialTick, previous, intensity);
    }


    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        float amount = strength(event.getPartialTick());
        // Fog is only changed when the camera isn't inside a fluid or similar fog type.
        if (amount <= 0.0F || event.getType() != FogType.NONE) {
            return;
        }
        float far = event.getFarPlaneDistance();
        float near = event.getNearPlaneDistance();
        // Math.min keeps the fog from ever being pushed farther out. Example: far 192 at amount
        // 0.5 becomes lerp toward 52, which is 122.
        event.setFarPlaneDistance(Mth.lerp(amount, far, Math.min(far, FOG_FAR)));
        event.setNearPlaneDistance(Mth.lerp(amount, near, Math.min(near, FOG_NEAR)));
        // NeoForge applies the changed fog distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Colour blending tops out at 85%, so even at full strength 15% of the original fog colour
        // remains.
        float amount = strength(event.getPartialTick()) * 0.85F;
        if (amount <= 0.0F) {
            return;
        }
        event.setRed(Mth.lerp(amount, event.getRed(), FOG_R));
        event.setGreen(Mth.lerp(amount, event.getGreen(), FOG_G));
        event.setBlue(Mth.lerp(amount, event.getBlue(), FOG_B));
    }

    /** Reset on disconnect. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing all three fields stops fog and particles at once on the next connection,
        // instead of fading out.
        inside = false;
        previous = 0.0F;
        intensity = 0.0F;
    }
}
