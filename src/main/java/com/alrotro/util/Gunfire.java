package com.alrotro.util;

import net.minecraft.world.entity.Entity;

/** Single entry point for gunshot damage (musket, magic bullet, Freischutz shots). */
public final class Gunfire {

    /** Damage a gunshot deals to {@code target}; no adjustment is defined, so the base passes through. */
    public static float damage(Entity target, float base) {
        // The target is not used, so the result always equals base.
        return base;
    }

    private Gunfire() {}
}
