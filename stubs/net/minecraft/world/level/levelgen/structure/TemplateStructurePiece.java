// Stand-in for Minecraft's TemplateStructurePiece (host API; see README).
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

// A piece that places a saved template; it keeps the template's name and position ("Template", "TPX/Y/Z").
public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected StructureTemplate template;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, ResourceLocation location,
                                  String templateName, StructurePlaceSettings settings, BlockPos templatePosition) {
        super(type, genDepth, manager.getOrCreate(location).getBoundingBox(settings, templatePosition));
        this.templateName = templateName;
        this.template = manager.getOrCreate(location);
        this.placeSettings = settings;
        this.templatePosition = templatePosition;
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager,
                                  Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
        super(type, tag);
        this.templateName = tag.getString("Template");
        this.templatePosition = new BlockPos(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ"));
        ResourceLocation location = ResourceLocation.parse(templateName);
        this.template = manager.getOrCreate(location);
        this.placeSettings = settingsFactory.apply(location);
        this.boundingBox = template.getBoundingBox(placeSettings, templatePosition);
    }

    public StructureTemplate template() { return template; }
    public BlockPos templatePosition() { return templatePosition; }
    public StructurePlaceSettings placeSettings() { return placeSettings; }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("TPX", templatePosition.getX());
        tag.putInt("TPY", templatePosition.getY());
        tag.putInt("TPZ", templatePosition.getZ());
        tag.putString("Template", templateName);
    }

    // Places the template's blocks that fall inside writeBounds, then hands each data marker to handleDataMarker.
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox writeBounds, ChunkPos chunkPos, BlockPos pivot) {
        placeSettings.setBoundingBox(writeBounds);
        boundingBox = template.getBoundingBox(placeSettings, templatePosition);
        if (template.placeInWorld(level, templatePosition, pivot, placeSettings, random, 2)) {
            // Jigsaw blocks stay as placed here, while Minecraft's piece then replaces each with
            // the state named in its final_state entry.
            for (StructureTemplate.StructureBlockInfo marker : template.filterDataMarkers(templatePosition, placeSettings)) {
                // Only markers inside writeBounds reach handleDataMarker here; Minecraft hands on
                // every data-mode structure block of the template without this bounds test.
                if (marker.nbt() != null && writeBounds.isInside(marker.pos())) handleDataMarker(marker.nbt().getString("metadata"), marker.pos(), level, random, writeBounds);
            }
        }
    }

    protected abstract void handleDataMarker(String key, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);
}
