package com.alrotro.client.vehicle;

import com.alrotro.registry.ModSounds;
import com.alrotro.vehicle.sub.SubmarineEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Client-side ambience driven by the sub's state: hull creaks that follow
 * depth + current damage, sonar pings, hull-breach alarms, and a low-fuel
 * warning. All calls use {@code Level.playLocalSound}, so they only ever
 * reach the rider.
 *
 * <p>All timers for a sub live in one WeakHashMap entry.
 */
public final class SubAmbience {
    /** Per-sub countdowns for creak, sonar, alarm and low fuel; weak keys so
     *  removed subs get garbage-collected. */
    private static final Map<SubmarineEntity, int[]> TIMERS = new WeakHashMap<>();

    public static void tick(SubmarineEntity sub) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null || local.getVehicle() != sub) {
            return;
        }
        // Slots are creak, sonar, alarm and low fuel. The first creak comes 200 ticks in, the
        // first sonar ping after 60, and alarm and low fuel fire on their first qualifying tick.
        int[] t = TIMERS.computeIfAbsent(sub, s -> new int[]{200, 60, 0, 0});
        // Max with 1 avoids dividing by zero when maxHull is 0 or less.
        float hullFrac = sub.hull() / Math.max(1f, sub.maxHull());
        boolean submerged = sub.fullySubmerged();
        // Depth is counted below Y 62 and never goes negative; at Y 2 it is 60.
        double depth = Math.max(0, 62 - sub.getY());

        // The hull speaking: creaks get louder/more frequent the deeper the boat
        // sits and the more damaged the hull is.
        if (submerged && --t[0] <= 0) {
            // creak runs from 0 to 1.8. For example, at depth 150 with half the hull left, it is
            // 0.5 + 0.4 = 0.9.
            float creak = (float) Math.min(1.0, depth / 300.0) + (1f - hullFrac) * 0.8f;
            play(sub, ModSounds.SUB_CREAK.get(), 0.35f + creak * 0.5f,
                    0.85f + sub.getRandom().nextFloat() * 0.3f - creak * 0.15f);
            // The base wait of 260 to 659 ticks is divided by 1 + 2.5 * creak; at creak 0.9 that
            // gives 80 to 202 ticks.
            t[0] = (int) ((260 + sub.getRandom().nextInt(400)) / (1f + creak * 2.5f));
        }
        // Sonar: pings periodically while submerged with the engine on and powered.
        if (submerged && sub.engineOn() && sub.powered() && --t[1] <= 0) {
            play(sub, ModSounds.SUB_SONAR.get(), 0.35f, 1.0f);
            t[1] = 240;
        }
        // Breach alarm: rapid when nearly gone, slower when it's "just" bad.
        if (hullFrac < 0.3f && sub.isAlive()) {
            if (--t[2] <= 0) {
                play(sub, ModSounds.SUB_ALARM.get(), 0.55f, 1.0f);
                t[2] = hullFrac < 0.15f ? 40 : 70;
            }
        } else {
            // Resets to 0 so the alarm sounds at once the next time the hull drops below 30%.
            t[2] = 0;
        }
        // Low fuel ping every ~8 seconds so it's hard to miss.
        if (sub.fuel() > 0 && sub.fuel() < sub.fuelCapacity() / 10 && sub.engineOn()) {
            if (--t[3] <= 0) {
                play(sub, ModSounds.SUB_LOW_FUEL.get(), 0.4f, 1.0f);
                t[3] = 160;
            }
        } else {
            t[3] = 0;
        }
    }

    private static void play(SubmarineEntity sub, SoundEvent sound, float volume, float pitch) {
        // The sound comes from one block above the sub's origin and plays only on this client.
        sub.level().playLocalSound(sub.getX(), sub.getY() + 1, sub.getZ(), sound, SoundSource.NEUTRAL, volume, pitch, false);
    }

    private SubAmbience() {}
}
