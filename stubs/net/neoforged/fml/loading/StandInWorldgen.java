// Stand-in for the game's world generation: worldgen data, terrain, structures and features (host; see README).
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

// The mod's worldgen files into the server's registries, and the generation steps a job needs: a chunk's terrain,
// the structure starts of a chunk, a start's pieces placed chunk by chunk, and a placed feature at a column.
public final class StandInWorldgen {
    public static final Holder<NoiseGeneratorSettings> OVERWORLD_SETTINGS = new Holder.Reference<>(NoiseGeneratorSettings.OVERWORLD,
            new NoiseGeneratorSettings(new NoiseSettings(-64, 384), Blocks.STONE.defaultBlockState(), Blocks.WATER.defaultBlockState(), 63));
    // The stand-in has no vanilla biomes: the overworld's source answers plains everywhere.
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")), new Biome(0x3F76E4));

    // A placed feature: its feature (through its configured feature) and the heightmap that sets its origin. The
    // placement's chance, spread and biome filter are left out: a job places it where it asks.
    private record PlacedFeature(Feature<NoneFeatureConfiguration> feature, Heightmap.Types heightmap) { }

    private static final Map<ResourceLocation, List<ResourceLocation>> BIOME_FEATURES = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, PlacedFeature> PLACED = new ConcurrentHashMap<>();

    // The default overworld: flat ground at sea level from the overworld noise settings, plains everywhere.
    public static LevelStem overworld() {
        BiomeSource plains = new BiomeSource() {
            @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return PLAINS; }
        };
        return new LevelStem(() -> new DimensionType(OptionalLong.empty(), -64, 384), new NoiseBasedChunkGenerator(plains, OVERWORLD_SETTINGS));
    }

    // Noises, biomes (with their features), structures and structure sets, and the overworld stem.
    static void load(RegistryAccess registries, LevelStem overworld) {
        MappedRegistry<NormalNoise.NoiseParameters> noises = registries.add(new MappedRegistry<>(Registries.NOISE));
        StandInServer.read("worldgen/noise", (id, json) -> {
            List<Double> amplitudes = new ArrayList<>();
            json.getAsJsonArray("amplitudes").forEach(a -> amplitudes.add(a.getAsDouble()));
            noises.register(id, new NormalNoise.NoiseParameters(json.get("firstOctave").getAsInt(), amplitudes));
        });
        Map<ResourceLocation, Feature<?>> configured = new java.util.HashMap<>();
        StandInServer.read("worldgen/configured_feature", (id, json) -> {
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            // Only the feature type is kept, and its config is never decoded; placeFeature always
            // passes NoneFeatureConfiguration. The game instead decodes each configured feature's
            // config with its feature's codec.
            configured.put(id, java.util.Objects.requireNonNull(BuiltInRegistries.FEATURE.get(type), () -> "unknown feature " + type));
        });
        StandInServer.read("worldgen/placed_feature", (id, json) -> PLACED.put(id, placed(configured, json)));
        MappedRegistry<Biome> biomes = registries.add(new MappedRegistry<>(Registries.BIOME));
        StandInServer.read("worldgen/biome", (id, json) -> {
            List<ResourceLocation> features = new ArrayList<>();
            for (JsonElement step : json.getAsJsonArray("features")) for (JsonElement f : step.getAsJsonArray()) {
                ResourceLocation fid = ResourceLocation.parse(f.getAsString());
                if (!PLACED.containsKey(fid)) throw new IllegalStateException("unknown placed feature " + fid);
                features.add(fid);
            }
            // Of a biome file, only the water fog colour and the feature list are kept. The game
            // also reads the biome's climate, its other effects, its spawns and its carvers.
            biomes.register(id, new Biome(json.getAsJsonObject("effects").get("water_fog_color").getAsInt()));
            BIOME_FEATURES.put(id, features);
        });
        MappedRegistry<Structure> structures = registries.add(new MappedRegistry<>(Registries.STRUCTURE));
        StandInServer.read("worldgen/structure", (id, json) -> {
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            var structureType = BuiltInRegistries.STRUCTURE_TYPE.get(type);
            if (structureType == null) throw new IllegalStateException("unknown structure type " + type);
            structures.register(id, structureType.codec().decode(json).getOrThrow());
        });
        MappedRegistry<StructureSet> sets = registries.add(new MappedRegistry<>(Registries.STRUCTURE_SET));
        StandInServer.read("worldgen/structure_set", (id, json) -> {
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("structures")) {
                JsonObject o = e.getAsJsonObject();
                entries.add(new StructureSet.StructureSelectionEntry(structures.getHolderOrThrow(
                        ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(o.get("structure").getAsString()))), o.get("weight").getAsInt()));
            }
            JsonObject p = json.getAsJsonObject("placement");
            if (!p.get("type").getAsString().equals("minecraft:random_spread")) throw new IllegalStateException("unsupported placement " + p.get("type"));
            sets.register(id, new StructureSet(entries, new RandomSpreadStructurePlacement(p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
        });
        registries.add(new MappedRegistry<>(Registries.LEVEL_STEM)).register(LevelStem.OVERWORLD.location(), overworld);
    }

    @SuppressWarnings("unchecked")
    private static PlacedFeature placed(Map<ResourceLocation, Feature<?>> configured, JsonObject json) {
        ResourceLocation id = ResourceLocation.parse(json.get("feature").getAsString());
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) configured.get(id);
        if (feature == null) throw new IllegalStateException("unknown configured feature " + id);
        for (JsonElement m : json.getAsJsonArray("placement")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("type").getAsString().equals("minecraft:heightmap")) return new PlacedFeature(feature, Heightmap.Types.valueOf(o.get("heightmap").getAsString()));
        }
        throw new IllegalStateException("no heightmap placement");
    }

    // The placed features a biome lists, in step order.
    public static List<ResourceLocation> features(ResourceKey<Biome> biome) { return BIOME_FEATURES.getOrDefault(biome.location(), List.of()); }

    // Places a placed feature at the column's heightmap; true when the feature placed something.
    public static boolean placeFeature(ServerLevel level, ResourceLocation id, int x, int z, RandomSource random) {
        PlacedFeature p = PLACED.get(id);
        BlockPos origin = new BlockPos(x, level.getHeight(p.heightmap(), x, z), z);
        return p.feature().place(new FeaturePlaceContext<>(level, level.getChunkSource().getGenerator(), random, origin, NoneFeatureConfiguration.INSTANCE));
    }

    // Writes a chunk's terrain from the level's generator: the default block up to the floor (grass on top where
    // no fluid covers it), the fluid above it up to sea level, and each 4x4x4 cell's biome from the biome source
    // (if it has one).
    public static void fill(ServerLevel level, ChunkPos chunk) {
        NoiseBasedChunkGenerator gen = (NoiseBasedChunkGenerator) level.getChunkSource().getGenerator();
        NoiseGeneratorSettings settings = gen.generatorSettings().value();
        Climate.Sampler sampler = level.getChunkSource().randomState().sampler();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = chunk.getMinBlockX(); x < chunk.getMinBlockX() + 16; x++) for (int z = chunk.getMinBlockZ(); z < chunk.getMinBlockZ() + 16; z++) {
            int floor = gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, null) - 1;
            for (int y = level.getMinBuildHeight(); y < Math.max(floor + 1, gen.getSeaLevel()); y++) {
                BlockState s = y < floor ? settings.defaultBlock() : y == floor ? (floor + 1 >= gen.getSeaLevel() ? Blocks.GRASS_BLOCK.defaultBlockState() : settings.defaultBlock()) : settings.defaultFluid();
                level.setBlock(p.set(x, y, z), s, 18);
            }
            if ((x & 3) == 0 && (z & 3) == 0 && gen.getBiomeSource() != null) for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y += 4)
                level.setBiome(p.set(x, y, z), gen.getBiomeSource().getNoiseBiome(x >> 2, y >> 2, z >> 2, sampler));
        }
    }

    // The starts of the structure sets whose placement picks this chunk, each kept in the chunk: per set, the first
    // of its structures that finds a place.
    public static List<StructureStart> createStructures(ServerLevel level, ChunkPos chunk) {
        long seed = level.getChunkSource().getGeneratorState().getLevelSeed();
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        List<StructureStart> out = new ArrayList<>();
        level.getChunk(chunk.x, chunk.z, null).setPersistedStatus(ChunkStatus.STRUCTURE_STARTS);
        for (StructureSet set : level.registryAccess().<StructureSet>registryOrThrow(Registries.STRUCTURE_SET)) {
            if (!(set.placement() instanceof RandomSpreadStructurePlacement p) || !p.getPotentialStructureChunk(seed, chunk.x, chunk.z).equals(chunk)) continue;
            // Entries are tried in listed order, and the weights read into each entry go unused.
            // When a set has several entries, the game picks one by weight, drops any that fails
            // and draws again.
            for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                Structure structure = entry.structure().value();
                StructureStart start = structure.generate(new Structure.GenerationContext(gen, gen.getBiomeSource(), level.getChunkSource().randomState(),
                        level.getServer().getStructureManager(), RandomSource.create(seed ^ chunk.x * 341873128712L ^ chunk.z * 132897987541L), seed, chunk, level));
                if (!start.isValid()) continue;
                level.getChunk(chunk.x, chunk.z, null).setStartForStructure(structure, start);
                out.add(start);
                break;
            }
        }
        return out;
    }

    // Places a start's pieces in every chunk its box covers, each chunk writing only inside itself.
    public static void place(ServerLevel level, StructureStart start) {
        BoundingBox all = start.getBoundingBox(), first = start.getPieces().get(0).getBoundingBox();
        BlockPos pivot = new BlockPos((first.minX() + first.maxX()) / 2, first.minY(), (first.minZ() + first.maxZ()) / 2);
        long seed = level.getChunkSource().getGeneratorState().getLevelSeed();
        for (int cx = all.minX() >> 4; cx <= all.maxX() >> 4; cx++) for (int cz = all.minZ() >> 4; cz <= all.maxZ() >> 4; cz++) {
            ChunkPos chunk = new ChunkPos(cx, cz);
            BoundingBox box = new BoundingBox(cx << 4, level.getMinBuildHeight(), cz << 4, (cx << 4) + 15, level.getMaxBuildHeight() - 1, (cz << 4) + 15);
            RandomSource random = RandomSource.create(seed + cx * 31L + cz * 17L);
            for (StructurePiece piece : start.getPieces()) if (piece.getBoundingBox().intersects(box))
                piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(), random, box, chunk, pivot);
        }
    }
}
