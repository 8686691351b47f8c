// Stand-in for Minecraft's DamageTypes (host API; see README).
package net.minecraft.world.damagesource;

public interface DamageTypes {
}
