// Stand-in for Minecraft's LevelChunkSection (host API; see README).
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
