/*
 * Keeps one shared shake intensity. Calls to add raise it from a distance-scaled force, the
 * post-tick handler shrinks it, and the camera-angle handler turns it into a sine wobble on yaw,
 * pitch and roll. A free-running tick counter drives the wobble phase.
 */
package com.alrotro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Client-side camera shake: a small angular offset added on ComputeCameraAngles that
 * decays every tick. */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class CameraShake {
    /**
     * Force falls linearly to zero at this distance in blocks.
     */
    private static final double RANGE = 24.0;
    private static float intensity;
    private static int ticks;

    private CameraShake() {
    }

    public static void add(Vec3 near, float force) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        double d = mc.player.position().distanceTo(near);
        // Example: force 1 at 12 blocks gives 0.5. At 24 blocks or more it gives 0.
        float scaled = force * (float) Math.max(0.0, 1.0 - d / RANGE);
        // Takes the larger value instead of a sum, so overlapping shakes don't stack, and caps the
        // result at 2.
        intensity = Math.min(2.0F, Math.max(intensity, scaled));
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        ticks++;
        // Decays by a fifth each tick. Starting from 1, it drops under 0.01 on the 21st tick,
        // because 0.8^21 ≈ 0.0092.
        intensity *= 0.8F;
        if (intensity < 0.01F) {
            intensity = 0.0F;
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (intensity <= 0.0F) {
            return;
        }
        // Scaled by the player's screen-effect setting; at 0 the camera stays put.
        float accessibility = Minecraft.getInstance().options.screenEffectScale().get().floatValue();
        float amp = intensity * accessibility;
        if (amp <= 0.0F) {
            return;
        }
        // Adding the partial tick keeps the wobble smooth between ticks. Each axis uses its own
        // frequency and phase, so the three axes don't move in lockstep.
        float t = ticks + (float) event.getPartialTick();
        event.setYaw(event.getYaw() + Mth.sin(t * 2.7F) * amp * 1.4F);
        event.setPitch(event.getPitch() + Mth.sin(t * 3.9F + 1.0F) * amp * 1.2F);
        event.setRoll(event.getRoll() + Mth.sin(t * 2.1F + 2.0F) * amp * 0.9F);
    }
}
