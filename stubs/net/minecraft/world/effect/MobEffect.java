// Stand-in for Minecraft's MobEffect (host API; see README).
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Ignores both arguments, unlike Minecraft's, which keeps them for getCategory() and
     * getColor().
     */
    protected MobEffect(MobEffectCategory category, int color) { }
}
