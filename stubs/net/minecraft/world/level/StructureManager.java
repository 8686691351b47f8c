// Stand-in for Minecraft's StructureManager (host API; see README).
package net.minecraft.world.level;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

// Looks up the structure starts kept in a level's chunks.
public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    @Nullable
    public StructureStart getStartForStructure(SectionPos section, Structure structure, ChunkAccess chunk) { return chunk.getStartForStructure(structure); }

    // Answers from the starts the chunk keeps; a chunk whose starts were never made must be loaded to tell.
    public StructureCheckResult checkStructurePresence(ChunkPos pos, Structure structure, StructurePlacement placement, boolean skipKnown) {
        // placement and skipKnown are ignored; Minecraft passes them to its structure check.
        ChunkAccess chunk = level.getChunk(pos.x, pos.z, null);
        StructureStart start = chunk.getStartForStructure(structure);
        if (start != null && start.isValid()) return StructureCheckResult.START_PRESENT;
        return chunk.getPersistedStatus() == null ? StructureCheckResult.CHUNK_LOAD_NEEDED : StructureCheckResult.START_NOT_PRESENT;
    }

    // The start of that structure whose bounds hold the position.
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        // Scans every held chunk; Minecraft follows the position chunk's structure references.
        for (LevelChunk chunk : level.chunks()) {
            StructureStart start = chunk.getStartForStructure(structure);
            if (start != null && start.isValid() && start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    // The start of that structure with a piece whose bounds hold the position.
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) { return withPieceAt(pos, s -> s == structure); }

    // Structures are matched through their registry holder.
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> filter) {
        var registry = level.registryAccess().<Structure>registryOrThrow(Registries.STRUCTURE);
        return withPieceAt(pos, s -> registry.getResourceKey(s).flatMap(registry::getHolder).map(filter::test).orElse(false));
    }

    private StructureStart withPieceAt(BlockPos pos, Predicate<Structure> filter) {
        for (LevelChunk chunk : level.chunks()) {
            for (StructureStart start : chunk.getAllStarts().values()) {
                if (!start.isValid() || !filter.test(start.getStructure())) continue;
                for (StructurePiece piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
