/*
 * Builds the frozen-ship piece from one fixed set of placement settings in which only the rotation
 * varies, writing it under "Rot" on save and reading it back in the tag constructor. During
 * post-processing the template is placed first, column by column through ChunkSlicer when its x*z
 * footprint reaches that class's threshold, or whole through the superclass otherwise. It then
 * scans the chunk's write bounds at the template's base y. Under each packed-ice block found there
 * inside the piece's box, it fills downward with packed ice.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A frozen-ship template that pillars packed ice down under its packed-ice
 * blocks on generation.
 *
 * <p>The rotation is stored in NBT under {@code "Rot"} so the same placement
 * settings are rebuilt when the piece is loaded.
 */
public class FrozenShipPiece extends TemplateStructurePiece {

    /**
     * The same id serves as the template location and, through toString, as the piece's template
     * name, which ChunkSlicer uses as part of its cache key.
     */
    public static final ResourceLocation TEMPLATE =
            AlroTro.id("frozen_ship/frozen_ship");

    private static final BlockState PACKED = Blocks.PACKED_ICE.defaultBlockState();
    /** Maximum depth of an ice pillar below the template's base. */
    private static final int MAX_PROP = 16;

    /**
     * Constructor for a freshly generated piece; the 0 is the piece's generation depth.
     */
    public FrozenShipPiece(StructureTemplateManager manager, BlockPos position, Rotation rotation) {
        super(
                ModStructures.FROZEN_SHIP_PIECE.get(),
                0,
                manager,
                TEMPLATE,
                TEMPLATE.toString(),
                settings(rotation),
                position
        );
    }

    /**
     * Load constructor; the lambda ignores its location argument and rebuilds the settings from
     * "Rot", so a "Rot" value that isn't a Rotation constant name makes valueOf throw
     * IllegalArgumentException.
     */
    public FrozenShipPiece(StructureTemplateManager manager, CompoundTag tag) {
        super(
                ModStructures.FROZEN_SHIP_PIECE.get(),
                tag,
                manager,
                rl -> settings(Rotation.valueOf(tag.getString("Rot")))
        );
    }

    /**
     * Shared by both constructors so a loaded piece places exactly as it did when generated; the
     * pivot is fixed and structure blocks are stripped by the processor.
     */
    private static StructurePlaceSettings settings(Rotation rotation) {
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(new BlockPos(33, 0, 14))
                .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING)
                .setFinalizeEntities(true)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // Written with name() so the load constructor's Rotation.valueOf can read it back.
        tag.putString("Rot", this.placeSettings.getRotation().name());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, RandomSource random, BoundingBox writeBounds,
            ChunkPos chunkPos, BlockPos blockPos) {
        // Both branches honour writeBounds, so each call writes only inside the current chunk's
        // area.
        if (ChunkSlicer.worthSlicing(template)) ChunkSlicer.place(this, templateName, level, random, writeBounds, chunkPos, blockPos);
        else super.postProcess(level, structureManager, generator, random, writeBounds, chunkPos, blockPos);

        // The template position's y is the template's lowest layer, so pillars start one block
        // below it.
        int deckY = this.templatePosition.getY();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int worldX = writeBounds.minX(); worldX <= writeBounds.maxX(); worldX++) {
            for (int worldZ = writeBounds.minZ(); worldZ <= writeBounds.maxZ(); worldZ++) {
                // Restricts the scan to columns that the ship's box actually covers within this
                // chunk.
                if (!this.boundingBox.isInside(worldX, deckY, worldZ)) continue;

                cursor.set(worldX, deckY, worldZ);

                // Reads the world after placement, so only ice that the template really put on
                // that layer starts a pillar.
                if (!level.getBlockState(cursor).is(Blocks.PACKED_ICE)) continue;

                // Depth runs 1 to 16; with deckY 60 the pillar can fill y 59 down to 44 at most.
                for (int depth = 1; depth <= MAX_PROP; depth++) {
                    cursor.set(worldX, deckY - depth, worldZ);

                    BlockState state = level.getBlockState(cursor);
                    boolean open = state.isAir() || state.canBeReplaced();

                    // Stops at the first block that is neither air nor replaceable, or at any
                    // block holding fluid, so a pillar never enters water.
                    if (!open || !state.getFluidState().isEmpty()) break;

                    // Flag 2 sends the change to clients without triggering neighbour updates.
                    level.setBlock(cursor, PACKED, 2);
                }
            }
        }
    }

    @Override
    protected void handleDataMarker(String key, BlockPos pos, ServerLevelAccessor level,
            RandomSource rand, BoundingBox bb) {
    }
}
