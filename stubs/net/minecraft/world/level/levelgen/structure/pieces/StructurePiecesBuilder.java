// Stand-in for Minecraft's StructurePiecesBuilder (host API; see README).
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

// Collects the pieces a structure lays out.
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    public List<StructurePiece> build() { return List.copyOf(pieces); }
}
