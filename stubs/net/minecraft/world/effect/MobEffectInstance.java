// Stand-in for Minecraft's MobEffectInstance (host API; see README).
package net.minecraft.world.effect;

public class MobEffectInstance {
}
