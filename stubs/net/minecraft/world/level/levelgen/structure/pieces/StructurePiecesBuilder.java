// Stand-in for Minecraft's StructurePiecesBuilder (host API; see README).
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePiecesBuilder {
}
