// Stand-in for Minecraft's ChunkStatus (host API; see README).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    /**
     * Only STRUCTURE_STARTS exists here; the game defines every generation step.
     */
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus();
}
