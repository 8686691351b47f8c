/*
 * Places the single old mine template from its corner with a chosen rotation, turning about the
 * mid-point derived from OldMineStructure.SIZE. Construction and loading share settings. The
 * rotation is written alongside the base data and read back by the loading constructor, so a
 * reloaded piece gets identical placement settings. On each postProcess call the piece chooses
 * between ChunkSlicer and the standard template placement.
 */
package com.alrotro.worldgen;

import com.alrotro.AlroTro;
import com.alrotro.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The 96x96 old mine template, placed from an unrotated corner. It turns about its centre
 * (48, 0, 48) so the footprint stays centred on the chosen chunk. The rotation is saved under
 * {@code "Rot"}; a template this large is placed chunk by chunk.
 */
public class OldMinePiece extends TemplateStructurePiece {

    /**
     * Used both as the template location and, through toString, as the template name passed to the
     * base class.
     */
    public static final ResourceLocation TEMPLATE = AlroTro.id("old_mine/old_mine");

    public OldMinePiece(StructureTemplateManager manager, BlockPos corner, Rotation rotation) {
        super(ModStructures.OLD_MINE_PIECE.get(), 0, manager, TEMPLATE, TEMPLATE.toString(), settings(rotation), corner);
    }

    /**
     * Rotation.valueOf needs the constant name that addAdditionalSaveData wrote under "Rot".
     */
    public OldMinePiece(StructureTemplateManager manager, CompoundTag tag) {
        super(ModStructures.OLD_MINE_PIECE.get(), tag, manager, rl -> settings(Rotation.valueOf(tag.getString("Rot"))));
    }

    private static StructurePlaceSettings settings(Rotation rotation) {
        // With SIZE / 2 on x and z the pivot sits mid-footprint, so every rotation keeps the mine
        // around the same centre rather than swinging it off its corner.
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(new BlockPos(OldMineStructure.SIZE / 2, 0, OldMineStructure.SIZE / 2))
                .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING)
                .setFinalizeEntities(true)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // Saved by name. The loading constructor depends on this key.
        tag.putString("Rot", placeSettings.getRotation().name());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox writeBounds, ChunkPos chunkPos, BlockPos blockPos) {
        // Only ChunkSlicer.worthSlicing decides whether ChunkSlicer takes over. Otherwise the base
        // class places the template limited to writeBounds.
        if (ChunkSlicer.worthSlicing(template)) ChunkSlicer.place(this, templateName, level, random, writeBounds, chunkPos, blockPos);
        else super.postProcess(level, structureManager, generator, random, writeBounds, chunkPos, blockPos);
    }

    /**
     * Data markers are left unhandled, so none of them spawns or replaces anything.
     */
    @Override
    protected void handleDataMarker(String key, BlockPos pos, ServerLevelAccessor level, RandomSource rand, BoundingBox bb) {
    }
}
