// Stand-in for Minecraft's ChunkAccess (host API; see README).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// One 16-wide column of a level; it keeps the structure starts that begin in it.
public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
    // The furthest generation step done on it; null while none is.
    @Nullable private ChunkStatus status;

    protected ChunkAccess(ChunkPos chunkPos) { this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }
    @Nullable public ChunkStatus getPersistedStatus() { return status; }
    public void setPersistedStatus(ChunkStatus status) { this.status = status; }
    public int getMinSection() { return getMinBuildHeight() >> 4; }
    public int getSectionsCount() { return getHeight() >> 4; }
    public int getSectionIndex(int y) { return (y >> 4) - getMinSection(); }

    @Nullable public StructureStart getStartForStructure(Structure structure) { return structureStarts.get(structure); }
    public void setStartForStructure(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
    /**
     * The live map is returned, so callers can change it; the game hands out an unmodifiable view.
     */
    public Map<Structure, StructureStart> getAllStarts() { return structureStarts; }
}
