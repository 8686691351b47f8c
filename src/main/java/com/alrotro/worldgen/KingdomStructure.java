/*
 * Decides where one tiled kingdom structure may start from a chunk and builds its pieces. The
 * codec reads the config into the constructor, which turns each tile name into grid coordinates
 * once. For each chunk, a random rotation fixes an origin and a footprint center, and that center
 * is shifted by whole chunks until it falls inside the chunk. Surface heights are sampled around
 * the center, and the site is rejected if any sample is over water or the height spread grows too
 * large. The returned stub later adds footprint boxes around the median height, then one piece per
 * tile, sunk below that height.
 */
package com.alrotro.worldgen;

import com.alrotro.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class KingdomStructure extends Structure {
    /**
     * Omitted optional fields take their defaults, and footprint_radius 0 selects a single box
     * around all tiles instead of the disc rows. With that default, height sampling falls back to
     * sample_radius.
     */
    public static final MapCodec<KingdomStructure> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            settingsCodec(instance),
                            Codec.STRING.fieldOf("template_prefix").forGetter(structure -> structure.templatePrefix),
                            Codec.INT.optionalFieldOf("tile_size", 16).forGetter(structure -> structure.tileSize),
                            Codec.INT.fieldOf("size_x").forGetter(structure -> structure.sizeX),
                            Codec.INT.fieldOf("size_z").forGetter(structure -> structure.sizeZ),
                            Codec.STRING.listOf().fieldOf("tiles").forGetter(structure -> structure.tiles),
                            Codec.INT.optionalFieldOf("max_height_difference", 10).forGetter(structure -> structure.maxHeightDifference),
                            Codec.INT.optionalFieldOf("sink", 13).forGetter(structure -> structure.sink),
                            Codec.INT.optionalFieldOf("sample_radius", 72).forGetter(structure -> structure.sampleRadius),
                            Codec.INT.optionalFieldOf("footprint_radius", 0).forGetter(structure -> structure.footprintRadius),
                            Codec.INT.optionalFieldOf("clearance", 12).forGetter(structure -> structure.clearance))
                    .apply(instance, KingdomStructure::new));

    /** Depth in blocks of each footprint row. */
    private static final int BAND = 8;

    private final String templatePrefix;
    private final int tileSize;
    private final int sizeX;
    private final int sizeZ;
    private final List<String> tiles;
    private final int maxHeightDifference;
    private final int sink;
    private final int sampleRadius;
    private final int footprintRadius;
    private final int clearance;
    /**
     * Runs parallel to tiles: index i holds the [x, z] grid cell parsed from tiles.get(i).
     */
    private final int[][] tileCoords;

    public KingdomStructure(StructureSettings settings, String templatePrefix, int tileSize, int sizeX, int sizeZ, List<String> tiles, int maxHeightDifference, int sink, int sampleRadius, int footprintRadius, int clearance) {
        super(settings);
        this.templatePrefix = templatePrefix;
        this.tileSize = tileSize;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.tiles = List.copyOf(tiles);
        this.maxHeightDifference = maxHeightDifference;
        this.sink = sink;
        this.sampleRadius = sampleRadius;
        this.footprintRadius = footprintRadius;
        this.clearance = clearance;

        // Tile names are "x_z" grid coordinates.
        this.tileCoords = new int[this.tiles.size()][];
        for (int i = 0; i < this.tiles.size(); i++) {
            String name = this.tiles.get(i);
            // Splits at the first underscore. "3_-1" gives [3, -1], but a name without an
            // underscore, or with a non-integer part such as "1_2_3", makes construction throw.
            int separator = name.indexOf('_');
            this.tileCoords[i] = new int[] {
                    Integer.parseInt(name.substring(0, separator)),
                    Integer.parseInt(name.substring(separator + 1))
            };
        }
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        Rotation rotation = Rotation.getRandom(context.random());

        // Origin at the chunk corner, adjusted for the rotation.
        BlockPos corner = new BlockPos(tileSize - 1, 0, tileSize - 1).rotate(rotation);
        // For CLOCKWISE_90, (15,0,15) rotates to (-15,0,15) when tileSize is 16, so x moves 15
        // blocks into the chunk and a tile rotated about the origin still covers this chunk.
        BlockPos origin = new BlockPos(
                chunkPos.getMinBlockX() + (corner.getX() < 0 ? tileSize - 1 : 0),
                0,
                chunkPos.getMinBlockZ() + (corner.getZ() < 0 ? tileSize - 1 : 0));
        BlockPos center = origin.offset(new BlockPos(sizeX / 2, 0, sizeZ / 2).rotate(rotation));

        // Shift by whole chunks so the footprint center lands in this chunk.
        int dx = -Math.floorDiv(center.getX() - chunkPos.getMinBlockX(), 16) * 16;
        int dz = -Math.floorDiv(center.getZ() - chunkPos.getMinBlockZ(), 16) * 16;
        // The floorDiv steps keep each offset a whole-chunk multiple. A center 40 blocks past the
        // chunk's min x gives floorDiv(40,16)=2 and dx=-32, leaving it 8 blocks in. At -5,
        // floorDiv gives -1 and dx=+16, leaving it 11 blocks in.
        origin = origin.offset(dx, 0, dz);
        center = center.offset(dx, 0, dz);
        int foundCenterX = center.getX();
        int foundCenterZ = center.getZ();

        ChunkGenerator generator = context.chunkGenerator();
        // Sized for 1 + 8 + 12 samples across the three rings.
        int[] heights = new int[21];
        int count = 0;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;

        // Center plus rings at 50% and 92% of the footprint radius, or of the sample radius
        // when no footprint radius is set.
        double baseRadius = footprintRadius > 0 ? footprintRadius : sampleRadius;
        for (int ring = 0; ring < 3; ring++) {
            int samples = ring == 0 ? 1 : ring == 1 ? 8 : 12;
            double radius = ring == 0 ? 0 : (ring == 1 ? baseRadius * 0.5 : baseRadius * 0.92);
            for (int i = 0; i < samples; i++) {
                // The ring * 0.4 radian offset keeps outer samples from sitting on the same
                // bearings as inner ones. With the default sample radius of 72, the rings sit at
                // 36 and about 66 blocks.
                double angle = (Math.PI * 2 * i / samples) + (ring * 0.4);
                int x = foundCenterX + (int) Math.round(Math.cos(angle) * radius);
                int z = foundCenterZ + (int) Math.round(Math.sin(angle) * radius);
                int surfaceY = generator.getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
                int floorY = generator.getFirstOccupiedHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
                // Surface more than one block above the floor means water.
                if (surfaceY - floorY > 1) return Optional.empty();
                min = Math.min(min, surfaceY);
                max = Math.max(max, surfaceY);
                // Running min and max reject as soon as the spread passes the limit. Surfaces of
                // 64 and 75 give 11, which exceeds the default 10.
                if (max - min > maxHeightDifference) return Optional.empty();
                heights[count++] = surfaceY;
            }
        }

        // Median height, so single spikes don't set the foundation depth.
        Arrays.sort(heights, 0, count);
        // Reaching this line means no sample rejected the site, so count is 21 and this reads
        // sorted index 10.
        int median = heights[count / 2];

        // A median of 70 with the default sink of 13 puts the tile grid at y=57. With the default
        // clearance of 12, footprints span y=71 to 83, and the stub position sits at y=70.
        BlockPos foundationOrigin = new BlockPos(origin.getX(), median - sink, origin.getZ());
        int footprintMinY = median + 1;
        int footprintMaxY = footprintMinY + clearance;
        BlockPos structureBlock = new BlockPos(foundCenterX, footprintMinY - 1, foundCenterZ);

        // The lambda captures the rotation, origins and heights computed above, so pieces use
        // exactly the values that passed the checks.
        return Optional.of(new GenerationStub(structureBlock, builder -> {
            List<KingdomPiece> pieces = new ArrayList<>(tileCoords.length);
            for (int i = 0; i < tileCoords.length; i++) {
                int[] coords = tileCoords[i];
                // Tile "2_1" with tileSize 16 offsets (32, 0, 16) from the foundation origin
                // before rotation, so grid cells keep their layout after turning.
                BlockPos position = foundationOrigin.offset(new BlockPos(coords[0] * tileSize, 0, coords[1] * tileSize).rotate(rotation));
                // The template name joins prefix, underscore and tile name, so prefix "kingdom"
                // with tile "2_1" gives "kingdom_2_1".
                ResourceLocation templateId = ResourceLocation.parse(templatePrefix + "_" + tiles.get(i));
                pieces.add(new KingdomPiece(context.structureTemplateManager(), templateId, position, rotation));
            }
            if (footprintRadius > 0) {
                // Cover the disc with 8-block rows of footprint pieces.
                int r = footprintRadius;
                // Each row spans z to z+7 relative to the center. Its half-width is the circle's
                // chord at the smaller of the two edge distances, rounded up. For r=20, the rows
                // start at -20, -12, -4, 4 and 12, and the row at -20 uses distance 12, giving
                // ceil(sqrt(400-144)) = 16.
                for (int z = -r; z < r; z += BAND) {
                    double nearest = Math.min(Math.abs(z), Math.abs(z + BAND));
                    int halfWidth = (int) Math.ceil(Math.sqrt(Math.max(0.0, (double) r * r - nearest * nearest)));
                    // A half-width of 0 occurs only when the nearer edge lies at or beyond r, and
                    // such rows are skipped.
                    if (halfWidth > 0) {
                        builder.addPiece(new KingdomFootprint(new BoundingBox(
                                foundCenterX - halfWidth, footprintMinY, foundCenterZ + z,
                                foundCenterX + halfWidth, footprintMaxY, foundCenterZ + z + BAND - 1)));
                    }
                }
            } else {
                // One footprint box around all tiles.
                BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList())
                        .ifPresent(envelope -> builder.addPiece(new KingdomFootprint(new BoundingBox(
                                envelope.minX(), footprintMinY, envelope.minZ(),
                                envelope.maxX(), footprintMaxY, envelope.maxZ()))));
            }
            // All footprint pieces go into the builder ahead of the tile pieces.
            pieces.forEach(builder::addPiece);
        }));
    }

    @Override
    public StructureType<?> type() {
        // Returns the kingdom type held by the mod's structure registry.
        return ModStructures.KINGDOM.get();
    }
}
