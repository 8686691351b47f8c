// Stand-in for Minecraft's DamageSources (host API; see README).
package net.minecraft.world.damagesource;

public class DamageSources {
}
