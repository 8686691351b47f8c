// Stand-in for Minecraft's StructurePieceType (host API; see README).
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

// Rebuilds a saved piece from its tag.
@FunctionalInterface
public interface StructurePieceType {
    StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);

    @FunctionalInterface
    interface StructureTemplateType extends StructurePieceType {
        StructurePiece load(StructureTemplateManager manager, CompoundTag tag);

        @Override default StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag) { return load(context.structureTemplateManager(), tag); }
    }
}
