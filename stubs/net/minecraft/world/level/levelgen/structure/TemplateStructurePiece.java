// Stand-in for Minecraft's TemplateStructurePiece (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public abstract class TemplateStructurePiece extends net.minecraft.world.level.levelgen.structure.StructurePiece {
}
