// Stand-in for Minecraft's WorldGenLevel (host API; see README).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
