// Stand-in for Minecraft's StructurePlaceSettings (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

// How a template is placed: turned about a pivot, clipped to a box, run through processors.
public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    @Nullable private BoundingBox boundingBox;
    /**
     * Starts as null in this stub, unlike Minecraft, where it starts as APPLY_WATERLOGGING;
     * nothing shown here reads it.
     */
    @Nullable private LiquidSettings liquidSettings;
    private boolean finalizeEntities;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings copy() {
        StructurePlaceSettings s = new StructurePlaceSettings();
        s.mirror = mirror; s.rotation = rotation; s.rotationPivot = rotationPivot; s.boundingBox = boundingBox;
        s.liquidSettings = liquidSettings; s.finalizeEntities = finalizeEntities; s.processors.addAll(processors);
        return s;
    }

    public StructurePlaceSettings setMirror(Mirror mirror) { this.mirror = mirror; return this; }
    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }
    public StructurePlaceSettings setLiquidSettings(LiquidSettings settings) { this.liquidSettings = settings; return this; }
    public StructurePlaceSettings setFinalizeEntities(boolean finalize) { this.finalizeEntities = finalize; return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }

    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    @Nullable public BoundingBox getBoundingBox() { return boundingBox; }
    public List<StructureProcessor> getProcessors() { return processors; }
}
