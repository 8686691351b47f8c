// Stand-in for Minecraft's StructureStart (host API; see README).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.level.ChunkPos;

// A structure placed from one chunk, with its pieces.
public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), List.of());

    @Nullable private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public boolean isValid() { return !pieces.isEmpty(); }
    @Nullable public Structure getStructure() { return structure; }
    public List<StructurePiece> getPieces() { return pieces; }

    /**
     * Recomputed on each call, with no widening; Minecraft caches the box and lets the structure
     * adjust it.
     */
    public BoundingBox getBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList())
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
}
