// Stand-in for Minecraft's LevelChunkSection (host API; see README).
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// A 16x16x16 cube of a chunk, read from the chunk's blocks.
public class LevelChunkSection {
    private final ChunkAccess chunk;
    private final int sectionY;

    public LevelChunkSection(ChunkAccess chunk, int sectionY) { this.chunk = chunk; this.sectionY = sectionY; }

    public boolean hasOnlyAir() { return !maybeHas(s -> !s.isAir()); }

    /**
     * Exact block scan; the game's palette check can give false positives.
     */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ(), y0 = sectionY << 4;
        for (BlockPos p : BlockPos.betweenClosed(x0, y0, z0, x0 + 15, y0 + 15, z0 + 15)) if (predicate.test(chunk.getBlockState(p))) return true;
        return false;
    }
}
