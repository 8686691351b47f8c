// Stand-in for Minecraft's StructureTemplate (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

// A saved box of blocks (with block-entity data) and entity tags, in the structure file layout:
// "size", "palette" (Name + Properties), "blocks" (pos, state, nbt) and "entities" (kept as saved).
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<CompoundTag> entities = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);
    private CompoundTag saved = new CompoundTag();

    public Vec3i getSize() { return size; }

    // A template position turned about the settings' pivot.
    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos pivot = settings.getRotationPivot();
        // The settings' mirror is ignored here, unlike Minecraft, which mirrors the position
        // before rotating it about the pivot; placed block states are likewise only rotated, never
        // mirrored.
        return pos.subtract(pivot).rotate(settings.getRotation()).offset(pivot);
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos start) {
        BlockPos a = calculateRelativePosition(settings, BlockPos.ZERO);
        BlockPos b = calculateRelativePosition(settings, new BlockPos(Math.max(size.getX() - 1, 0), Math.max(size.getY() - 1, 0), Math.max(size.getZ() - 1, 0)));
        return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()).moved(start.getX(), start.getY(), start.getZ());
    }

    // Writes the blocks inside the settings' box, turned and run through the processors.
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty() && entities.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        // Entity tags are loaded but never spawned in this stub, unlike Minecraft, which also adds
        // the template's entities unless the settings say to ignore them.
        for (StructureBlockInfo info : blocks) {
            StructureBlockInfo placed = new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), info.state(), info.nbt());
            for (StructureProcessor p : settings.getProcessors()) if (placed != null) placed = p.processBlock(placed, settings);
            if (placed == null || (box != null && !box.isInside(placed.pos()))) continue;
            level.setBlock(placed.pos(), placed.state().rotate(settings.getRotation()), flags);
            if (placed.nbt() != null) {
                BlockEntity be = level.getBlockEntity(placed.pos());
                if (be != null) be.loadWithComponents(placed.nbt(), level.registryAccess());
            }
        }
        return true;
    }

    // The data structure blocks, at their world positions.
    public List<StructureBlockInfo> filterDataMarkers(BlockPos pos, StructurePlaceSettings settings) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().is(Blocks.STRUCTURE_BLOCK) && info.nbt() != null && "DATA".equals(info.nbt().getString("mode"))) {
                out.add(new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), info.state(), info.nbt()));
            }
        }
        return out;
    }

    // Writes back the layout it was loaded from.
    public CompoundTag save(CompoundTag tag) {
        // Copies back the tag it was loaded from, unlike Minecraft, which rebuilds the size,
        // palette, blocks and entities from the template's own lists.
        for (String key : saved.getAllKeys()) tag.put(key, saved.get(key).copy());
        return tag;
    }

    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        saved = tag.copy();
        blocks.clear();
        entities.clear();
        ListTag s = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2));
        List<BlockState> palette = new ArrayList<>();
        // Reads only a single "palette" list, unlike Minecraft, which also accepts a "palettes"
        // list of alternatives and picks one of them when placing.
        for (Tag t : tag.getList("palette", Tag.TAG_COMPOUND)) palette.add(readState(blockLookup, (CompoundTag) t));
        for (Tag t : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            ListTag p = b.getList("pos", Tag.TAG_INT);
            int index = b.getInt("state");
            BlockState state = index >= 0 && index < palette.size() ? palette.get(index) : Blocks.AIR.defaultBlockState();
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), state, b.contains("nbt") ? b.getCompound("nbt") : null));
        }
        for (Tag t : tag.getList("entities", Tag.TAG_COMPOUND)) entities.add((CompoundTag) t);
    }

    // An unknown block reads as air; unknown properties or values are skipped.
    private static BlockState readState(HolderGetter<Block> lookup, CompoundTag t) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(t.getString("Name")));
        BlockState state = lookup.get(key).map(h -> h.value().defaultBlockState()).orElse(Blocks.AIR.defaultBlockState());
        CompoundTag props = t.getCompound("Properties");
        for (Property<?> p : state.getBlock().getStateDefinition().getProperties()) {
            if (props.contains(p.getName())) state = withValue(state, p, props.getString(p.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String name) {
        return p.getValue(name).map(v -> state.setValue(p, v)).orElse(state);
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) { }
}
