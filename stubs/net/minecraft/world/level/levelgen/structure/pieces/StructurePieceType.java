// Stand-in for Minecraft's StructurePieceType (host API; see README).
package net.minecraft.world.level.levelgen.structure.pieces;

public interface StructurePieceType {
    public interface StructureTemplateType extends net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType { }
}
