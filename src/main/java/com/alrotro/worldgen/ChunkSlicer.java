package com.alrotro.worldgen;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Places a large {@link StructureTemplate} one chunk at a time instead of as
 * one whole-template placement.
 * <p>
 * The template is split into one smaller template per 16x16 chunk column it
 * covers, and each chunk's postprocessing places only its own column.
 * <p>
 * Columns are kept in a soft cache keyed by template name, rotation, pivot and
 * chunk alignment; the cache is cleared when the server stops.
 */
@EventBusSubscriber(modid = "hunters_almanac")
public final class ChunkSlicer {

    /** Footprint (x*z area) below which slicing isn't worth the reassembly. */
    private static final int MIN_AREA = 1500;

    /**
     * Values are held softly so a memory-pressured JVM can drop whole column maps; a cleared
     * reference just makes the next lookup rebuild.
     */
    private static final Map<Key, SoftReference<Map<Long, StructureTemplate>>> CACHE =
            new ConcurrentHashMap<>();

    private ChunkSlicer() {}

    /**
     * The footprint is computed in long so a huge template size cannot overflow int; e.g. 66x28 =
     * 1848 is at least 1500, so the frozen ship is sliced.
     */
    public static boolean worthSlicing(StructureTemplate template) {
        Vec3i size = template.getSize();
        return (long) size.getX() * size.getZ() >= MIN_AREA;
    }

    /**
     * Places the column of this piece's template that falls into {@code chunk}.
     * {@code chunk} and {@code blockPos} are exactly what
     * {@code StructurePiece.postProcess} receives.
     */
    public static void place(TemplateStructurePiece piece, String name, WorldGenLevel level,
            RandomSource random, BoundingBox writeBounds, ChunkPos chunk, BlockPos blockPos) {
        StructureTemplate template = piece.template();
        BlockPos templatePos = piece.templatePosition();
        // The piece's settings are copied because the bounding box is set per call; writing it
        // into the shared settings would leak one chunk's bounds into later calls.
        StructurePlaceSettings settings = piece.placeSettings().copy();
        settings.setBoundingBox(writeBounds);

        // Column keys are chunk offsets from the chunk holding the template origin, matching the
        // floorDiv of aligned positions in chunkOf; a chunk with no blocks or entities maps to
        // null.
        StructureTemplate column = slices(name, level, template, settings, templatePos)
                .get(index(chunk.x - (templatePos.getX() >> 4), chunk.z - (templatePos.getZ() >> 4)));
        if (column != null) {
            column.placeInWorld(level, templatePos, blockPos, settings, random,
                    net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
        }
    }

    private static long index(int ox, int oz) {
        // Packs ox into the high 32 bits and oz into the low 32; the mask stops a negative oz from
        // sign-extending over ox, e.g. (1, -1) gives 0x00000001FFFFFFFF.
        return (long) ox << 32 | oz & 0xffffffffL;
    }

    private static Map<Long, StructureTemplate> slices(String name, WorldGenLevel level,
            StructureTemplate template, StructurePlaceSettings settings, BlockPos templatePos) {
        // The alignment within the chunk is part of the key because the same template at another
        // x/z mod 16 splits along different column borders.
        Key key = new Key(name, settings.getRotation(), settings.getRotationPivot(),
                templatePos.getX() & 15, templatePos.getZ() & 15);
        SoftReference<Map<Long, StructureTemplate>> ref = CACHE.get(key);
        Map<Long, StructureTemplate> columns = ref == null ? null : ref.get();
        // Lock-free fast path; the lookup is repeated under the lock so two threads missing
        // together build the map only once.
        if (columns != null) return columns;
        synchronized (CACHE) {
            ref = CACHE.get(key);
            columns = ref == null ? null : ref.get();
            if (columns == null) {
                columns = build(level, template, settings, templatePos);
                CACHE.put(key, new SoftReference<>(columns));
            }
        }
        return columns;
    }

    private static Map<Long, StructureTemplate> build(WorldGenLevel level, StructureTemplate template,
            StructurePlaceSettings settings, BlockPos templatePos) {
        // Saving to NBT gives plain block and entity lists that can be regrouped without touching
        // the template's internal palettes.
        CompoundTag data = template.save(new CompoundTag());
        int alignX = templatePos.getX() & 15;
        int alignZ = templatePos.getZ() & 15;

        // Pass 1: assign every entry to its column's list.
        Map<Long, ListTag> blocksPer = new HashMap<>();
        Map<Long, ListTag> entitiesPer = new HashMap<>();
        for (Tag e : data.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) e;
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            // Blocks are grouped by the chunk they land in after rotation, not by their raw
            // template x/z.
            blocksPer.computeIfAbsent(chunkOf(settings, pos.getInt(0), pos.getInt(1), pos.getInt(2), alignX, alignZ),
                    k -> new ListTag()).add(block);
        }
        for (Tag e : data.getList("entities", Tag.TAG_COMPOUND)) {
            CompoundTag entity = (CompoundTag) e;
            // Entities are grouped by their block position, so an entity lands in the chunk of its
            // block even if its exact position sits elsewhere.
            ListTag pos = entity.getList("blockPos", Tag.TAG_INT);
            entitiesPer.computeIfAbsent(chunkOf(settings, pos.getInt(0), pos.getInt(1), pos.getInt(2), alignX, alignZ),
                    k -> new ListTag()).add(entity);
        }

        // Pass 2: each column is loaded from the whole-template data with its
        // own blocks and entities in place of the full lists.
        HolderGetter<Block> blocks = level.holderLookup(Registries.BLOCK);
        Map<Long, StructureTemplate> columns = new HashMap<>();
        // Every column with blocks gets its entities too; the second loop adds only columns
        // holding entities but no blocks.
        for (Map.Entry<Long, ListTag> column : blocksPer.entrySet()) {
            columns.put(column.getKey(), load(blocks, data, column.getValue(),
                    entitiesPer.getOrDefault(column.getKey(), new ListTag())));
        }
        for (Map.Entry<Long, ListTag> column : entitiesPer.entrySet()) {
            columns.computeIfAbsent(column.getKey(),
                    k -> load(blocks, data, new ListTag(), column.getValue()));
        }
        return columns;
    }

    /**
     * Every other key (size, palette and the rest) is shared from the whole template, so block
     * entries' palette indices stay valid in each column.
     */
    private static StructureTemplate load(HolderGetter<Block> blocks, CompoundTag all,
            ListTag columnBlocks, ListTag columnEntities) {
        CompoundTag column = new CompoundTag();
        for (String key : all.getAllKeys()) {
            if (!key.equals("blocks") && !key.equals("entities")) column.put(key, all.get(key));
        }
        column.put("blocks", columnBlocks);
        column.put("entities", columnEntities);
        StructureTemplate template = new StructureTemplate();
        template.load(blocks, column);
        return template;
    }

    /** The chunk a block or entity entry lands in, after rotation and alignment shift. */
    private static long chunkOf(StructurePlaceSettings settings, int x, int y, int z,
            int alignX, int alignZ) {
        // Applies the same rotation and pivot that placement uses, so the column split matches
        // where blocks actually end up.
        BlockPos relative = StructureTemplate.calculateRelativePosition(settings, new BlockPos(x, y, z));
        // floorDiv rounds toward negative infinity, so a rotated position of -1 with alignment 0
        // lands in column -1, not 0.
        return index(Math.floorDiv(alignX + relative.getX(), 16),
                Math.floorDiv(alignZ + relative.getZ(), 16));
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Cleared when the server stops so templates and settings from one world are not reused
        // for the next.
        CACHE.clear();
    }

    /**
     * The pivot is in the key because two placements with the same rotation but different pivots
     * move blocks into different columns.
     */
    private record Key(String name, Rotation rotation, BlockPos pivot, int alignX, int alignZ) {}
}
