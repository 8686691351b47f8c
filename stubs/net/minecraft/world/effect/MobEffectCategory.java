// Stand-in for Minecraft's MobEffectCategory (host API; see README).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL
}
