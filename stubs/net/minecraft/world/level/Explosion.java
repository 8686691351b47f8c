// Stand-in for Minecraft's Explosion (host API; see README).
package net.minecraft.world.level;

public class Explosion {
}
