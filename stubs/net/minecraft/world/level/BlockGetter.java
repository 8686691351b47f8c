// Stand-in for Minecraft's BlockGetter (host API; see README).
package net.minecraft.world.level;

public interface BlockGetter {
}
