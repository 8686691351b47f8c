// Stand-in for Minecraft's MobEffect (host API; see README).
package net.minecraft.world.effect;

public class MobEffect {
}
