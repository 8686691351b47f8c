// Stand-in for Minecraft's RandomState (host API; see README).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
