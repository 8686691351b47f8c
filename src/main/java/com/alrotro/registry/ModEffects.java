/*
 * Creates the mod-effect register for the "hunters_almanac" namespace and adds one harmful effect
 * to it. The effect gets no behaviour beyond its category and color.
 */
package com.alrotro.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {
    private ModEffects() {
    }

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "hunters_almanac");

    /**
     * Because MobEffect's constructor is protected, the effect is an empty anonymous subclass with
     * color 0xe0b040.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PUPPET_CURSE = EFFECTS.register("puppet_curse",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xe0b040) {
            });
}
