// Stand-in for Minecraft's DamageSource (host API; see README).
package net.minecraft.world.damagesource;

public class DamageSource {
}
