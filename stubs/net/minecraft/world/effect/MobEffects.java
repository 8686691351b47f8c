// Stand-in for Minecraft's MobEffects (host API; see README).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of(MobEffectCategory.HARMFUL, 0x8bafe0);
    public static final Holder<MobEffect> DIG_SLOWDOWN = of(MobEffectCategory.HARMFUL, 0x4a4217);
    public static final Holder<MobEffect> NIGHT_VISION = of(MobEffectCategory.BENEFICIAL, 0xc2ff66);
    public static final Holder<MobEffect> GLOWING = of(MobEffectCategory.BENEFICIAL, 0x94a061);
    public static final Holder<MobEffect> DARKNESS = of(MobEffectCategory.HARMFUL, 0x292721);

    /**
     * These holders are not registered anywhere, unlike Minecraft, which registers each effect in
     * its registry.
     */
    private static Holder<MobEffect> of(MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        return () -> effect;
    }
}
