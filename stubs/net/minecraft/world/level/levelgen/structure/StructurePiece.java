// Stand-in for Minecraft's StructurePiece (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
}
