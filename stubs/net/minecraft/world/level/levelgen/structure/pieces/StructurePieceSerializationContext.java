// Stand-in for Minecraft's StructurePieceSerializationContext (host API; see README).
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
