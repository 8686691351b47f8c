/*
 * Each client tick measures the haze the camera should see from nearby smoke clouds and eases a
 * shared strength toward it; the fog-distance and fog-colour handlers then blend the vanilla
 * values toward the haze by that strength, interpolated across the partial tick. The tick handler
 * owns all three static fields; the fog handlers only read them.
 */
package com.alrotro.client;

import com.alrotro.entity.SmokeCloudEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Hazes the view while the camera is inside a smoke cloud: the thickest covering cloud pulls the fog
 * in and tints it grey, thickening over a 1.5-block rim. Eased over ticks.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class SmokeVision {
    /** Near fog distance at full haze. */
    private static final float NEAR = 0.0F;
    /** Far fog distance at full haze; also the rim depth over which the haze thickens. */
    private static final float FAR = 1.5F;
    /** Haze colour. */
    private static final float R = 0.64F, G = 0.65F, B = 0.67F;

    /**
     * target is recomputed every tick, current chases it, and previous keeps last tick's current
     * so rendering can interpolate between the two.
     */
    private static float target;
    private static float current;
    private static float previous;

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Saved before current changes, so strength() spans exactly one tick.
        previous = current;
        float effect = 0.0F;
        if (mc.level != null && mc.player != null) {
            Vec3 eye = mc.gameRenderer.getMainCamera().getPosition();
            // Only clouds whose bounds meet an 8-block box around the camera are considered.
            for (SmokeCloudEntity cloud : mc.level.getEntitiesOfClass(SmokeCloudEntity.class,
                    new AABB(eye, eye).inflate(8.0))) {
                float radius = cloud.radius(0.0F);
                double distance = eye.distanceTo(cloud.center());
                if (distance >= radius) continue;
                // Depth inside the cloud over the 1.5-block rim: radius 3 at distance 2.25 gives
                // 0.75 / 1.5 = 0.5, scaled by spread and fade; 1.5 blocks deep or more gives 1.
                float thickness = (float) Mth.clamp((radius - distance) / FAR, 0.0, 1.0)
                        * cloud.spread(0.0F) * cloud.fade(0.0F);
                // The thickest cloud wins, so overlapping clouds do not stack.
                effect = Math.max(effect, thickness);
            }
        }
        target = effect;
        // Closes 35% of the gap per tick: from 0 toward 1 it goes 0.35, 0.58, 0.73.
        current += (target - current) * 0.35F;
        // Snapping to zero lets the fog handlers return early once the haze has faded.
        if (current < 0.002F) current = 0.0F;
    }

    private static float strength(double partialTick) {
        return Mth.lerp((float) partialTick, previous, current);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        float t = strength(event.getPartialTick());
        // Skipped when the camera is in water, lava or similar fog.
        if (t <= 0.0F || event.getType() != FogType.NONE) return;
        event.setNearPlaneDistance(Mth.lerp(t, event.getNearPlaneDistance(), NEAR));
        // Squared strength moves the far plane more slowly at first: at t = 0.5 it is only 25% of
        // the way to 1.5 blocks.
        event.setFarPlaneDistance(Mth.lerp(t * t, event.getFarPlaneDistance(), FAR));
        // Cancelling makes NeoForge apply the changed plane distances.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float t = strength(event.getPartialTick());
        if (t <= 0.0F) return;
        event.setRed(Mth.lerp(t, event.getRed(), R));
        event.setGreen(Mth.lerp(t, event.getGreen(), G));
        event.setBlue(Mth.lerp(t, event.getBlue(), B));
    }

    private SmokeVision() {}
}
