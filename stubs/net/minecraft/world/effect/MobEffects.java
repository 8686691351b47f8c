// Stand-in for Minecraft's MobEffects (host API; see README).
package net.minecraft.world.effect;

public class MobEffects {
}
