/*
 * Places one structure template with a chosen rotation about the template origin. It uses no
 * mirroring, uses the IGNORE_WATERLOGGING liquid settings, and drops structure blocks. Both
 * constructors build their placement settings through settings, so once the saved rotation is read
 * back a loaded piece places exactly as it did when created. kingdomLocal maps a world position
 * back into the unrotated kingdom grid. postProcess sends templates that ChunkSlicer accepts to
 * ChunkSlicer and all others to the base placement.
 */
package com.alrotro.worldgen;

import com.alrotro.registry.ModStructures;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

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
 * One template (a kingdom tile, the court, the camp clearing or cabin), rotated about its origin.
 * The rotation is saved under {@code "Rot"}.
 */
public class KingdomPiece extends TemplateStructurePiece {

    /** Kingdom tiles are named {@code <prefix>_<x>_<z>}; the tile size is KingdomStructure's default. */
    private static final Pattern TILE = Pattern.compile("_(-?\\d+)_(-?\\d+)$");
    private static final int TILE_SIZE = 16;

    /**
     * The template id's string form also serves as the template name, and kingdomLocal later
     * matches that name against TILE.
     */
    public KingdomPiece(StructureTemplateManager manager, ResourceLocation templateId, BlockPos pos, Rotation rotation) {
        super(ModStructures.KINGDOM_PIECE.get(), 0, manager, templateId, templateId.toString(), settings(rotation), pos);
    }

    public KingdomPiece(StructureTemplateManager manager, CompoundTag tag) {
        // The settings lambda reads the rotation from the same tag, so "Rot" must hold a Rotation
        // constant name exactly as addAdditionalSaveData writes it.
        super(ModStructures.KINGDOM_PIECE.get(), tag, manager, rl -> settings(Rotation.valueOf(tag.getString("Rot"))));
    }

    private static StructurePlaceSettings settings(Rotation rotation) {
        // Because the pivot is at BlockPos.ZERO, the template turns about its own origin. That is
        // why kingdomLocal can undo the rotation with a plain rotate after subtracting
        // templatePosition.
        return new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setRotationPivot(BlockPos.ZERO)
                .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING)
                .setFinalizeEntities(true)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    /**
     * {@code world} in the unrotated kingdom frame: template-local, plus the tile's offset in the
     * grid. Null outside this piece.
     */
    @Nullable
    public BlockPos kingdomLocal(BlockPos world) {
        // The box check comes before any arithmetic, so a position outside the piece yields null.
        if (!boundingBox.isInside(world)) return null;
        // Quarter turns swap direction. NONE and CLOCKWISE_180 are their own inverses.
        Rotation inverse = switch (placeSettings.getRotation()) {
            case CLOCKWISE_90 -> Rotation.COUNTERCLOCKWISE_90;
            case COUNTERCLOCKWISE_90 -> Rotation.CLOCKWISE_90;
            default -> placeSettings.getRotation();
        };
        // Example: a template-local (3, 0, 5) placed CLOCKWISE_90 sits at offset (-5, 0, 3).
        // Rotating that COUNTERCLOCKWISE_90 gives back (3, 0, 5).
        BlockPos local = world.subtract(templatePosition).rotate(inverse);
        Matcher tile = TILE.matcher(templateName);
        // A name ending in _2_-1 adds (32, 0, -16). A name without that suffix returns the
        // template-local position unchanged.
        return tile.find() ? local.offset(Integer.parseInt(tile.group(1)) * TILE_SIZE, 0,
                Integer.parseInt(tile.group(2)) * TILE_SIZE) : local;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // Written after the base data so the loading constructor can rebuild the same settings.
        tag.putString("Rot", placeSettings.getRotation().name());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox writeBounds, ChunkPos chunkPos, BlockPos blockPos) {
        // Templates that ChunkSlicer.worthSlicing accepts are placed by ChunkSlicer.place for this
        // chunk's write bounds. All others use the standard template placement.
        if (ChunkSlicer.worthSlicing(template)) ChunkSlicer.place(this, templateName, level, random, writeBounds, chunkPos, blockPos);
        else super.postProcess(level, structureManager, generator, random, writeBounds, chunkPos, blockPos);
    }

    /**
     * Data markers in the template trigger nothing.
     */
    @Override
    protected void handleDataMarker(String key, BlockPos pos, ServerLevelAccessor level, RandomSource rand, BoundingBox bb) {
    }
}
