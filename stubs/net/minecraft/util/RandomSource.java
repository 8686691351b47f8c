// Stand-in for Minecraft's RandomSource (host API; see README).
package net.minecraft.util;

public interface RandomSource {
}
