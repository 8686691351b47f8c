// Stand-in for Minecraft's StructurePlacement (host API; see README).
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public abstract class StructurePlacement {
    // Where /locate points for a start in this chunk: its corner.
    public BlockPos getLocatePos(ChunkPos chunk) { return new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ()); }
}
