// Stand-in for Minecraft's ServerLevelAccessor (host API; see README).
package net.minecraft.world.level;

public interface ServerLevelAccessor extends net.minecraft.world.level.LevelAccessor {
}
