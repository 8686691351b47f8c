/*
 * Generates the mod's structures on servers with chosen terrain and checks what they place: starts
 * are found by searching a structure set's placement cells around the origin, then placed, and
 * every piece is saved and loaded back through its registered piece type. One-layer templates
 * built here, with kingdom bricks at listed x and z, are put into the structure manager under the
 * kingdom tile, lab and mine ids, so at() can locate an exact brick through the piece's rotation
 * and origin. deepServer builds a noise generator whose floor height comes from an x, z function,
 * letting each test shape plateaus, trenches or a band. The kingdom wall guard is checked by
 * posting block break events and reading whether they were cancelled.
 */
package com.alrotro.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.AlroTro;
import com.alrotro.abyss.AbyssLabPiece;
import com.alrotro.abyss.AbyssTerrain;
import com.alrotro.abyss.LairPiece;
import com.alrotro.entity.KaelEntity;
import com.alrotro.entity.ValleyWolfEntity;
import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModBlocks;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalLong;
import java.util.function.IntBinaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.fml.loading.StandInWorldgen;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class StructureTest {
    // Kingdom tile: wall corners (42, 17) and (103, 78) inside the guarded rectangle, (41, 17) and (103, 79) just outside.
    private static final int[][] WALL = {{42, 17, 1}, {103, 78, 1}, {41, 17, 0}, {103, 79, 0}};

    // On the flat overworld: kingdom (its wall guarded), hunter camp, Black King court and frozen ship.
    @Test
    void landStructuresFindPlacesAndPlace() {
        MinecraftServer server = StandInServer.start(11);
        ServerLevel level = server.overworld();
        // The tile template must be in the structure manager before the kingdom start is created,
        // since its piece loads the template by id.
        putKingdomTile(server);
        StructureStart kingdom = find(level, "kingdom_ruins"), camp = find(level, "hunter_camp");
        // The camp's chunks are generated first so its clearing has terrain under it when placed.
        fill(level, camp.getBoundingBox());
        BoundingBox clearing = camp.getPieces().get(0).getBoundingBox();
        BlockPos rock = new BlockPos((clearing.minX() + clearing.maxX()) / 2, clearing.minY() + 1, (clearing.minZ() + clearing.maxZ()) / 2);
        // A cobblestone one block above the clearing's floor at its centre; it must be air after
        // placement, showing that the clearing is cleared.
        level.setBlock(rock, Blocks.COBBLESTONE.defaultBlockState(), 2);
        for (StructureStart s : List.of(kingdom, camp, find(level, "black_king_court"), find(level, "frozen_ship"))) place(server, s);

        assertTrue(level.getBlockState(rock).isAir());
        BoundingBox b = camp.getBoundingBox();
        int path = 0, traps = 0, lanterns = 0;
        // Counts path, traps and lanterns in the y 63 to 66 layers across the camp's whole
        // footprint.
        for (BlockPos p : BlockPos.betweenClosed(b.minX(), 63, b.minZ(), b.maxX(), 66, b.maxZ())) {
            path += level.getBlockState(p).is(Blocks.DIRT_PATH) ? 1 : 0;
            traps += level.getBlockState(p).is(ModBlocks.HUNTER_TRAP.get()) ? 1 : 0;
            lanterns += level.getBlockState(p).is(Blocks.LANTERN) ? 1 : 0;
        }
        // The AABB upper bounds are exclusive, so 1 is added to the BoundingBox maxima, which are
        // inclusive.
        int wolves = level.getEntitiesOfClass(ValleyWolfEntity.class, new AABB(b.minX(), 60, b.minZ(), b.maxX() + 1, 70, b.maxZ() + 1)).size();
        assertTrue(path > 50 && traps == 3 && lanterns == 1 && wolves >= 3, path + " " + traps + " " + lanterns + " " + wolves);

        KingdomPiece tile = (KingdomPiece) kingdom.getPieces().stream().filter(KingdomPiece.class::isInstance).findFirst().orElseThrow();
        BlockPos wall = at(tile, 42, 17);
        ServerPlayer player = StandInServer.join(server, "Hunter", wall.getX(), wall.getY() + 1, wall.getZ());
        assertTrue(breakCanceled(level, wall, player));
        StandInServer.stop(server);
    }

    // In a deep ocean overworld (64-block plateaus at -40 beside trenches to -270; the abyss biome down to y -200):
    // abyss lab, leviathan lair and old mine.
    @Test
    void deepStructuresFindPlacesAndPlace() {
        @SuppressWarnings("unchecked") Holder<Biome>[] abyss = new Holder[1];
        Holder<Biome> deepDark = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("deep_dark")), new Biome(0));
        BiomeSource byDepth = new BiomeSource() {
            // getNoiseBiome takes y in 4-block units; y << 2 turns it into a block height, so
            // quart -50 (block -200) is abyss and quart -51 (block -204) is deep dark.
            @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler s) { return y << 2 >= -200 ? abyss[0] : deepDark; }
        };
        // (x >> 6) + (z >> 6) picks a 64-block square; even squares get floor -40 and odd ones
        // -270, e.g. x 0, z 0 gives -40 and x 64, z 0 gives -270, a checkerboard of plateaus and
        // trenches.
        MinecraftServer server = deepServer(byDepth, (x, z) -> ((x >> 6) + (z >> 6) & 1) == 0 ? -40 : -270);
        abyss[0] = server.registryAccess().<Biome>registryOrThrow(Registries.BIOME).getHolderOrThrow(ModAbyss.ABYSS_BIOME);
        ServerLevel level = server.overworld();
        // A 37 by 31 lab template with one brick at (18, 15), checked after placement.
        server.getStructureManager().put(AbyssLabPiece.TEMPLATE, template(37, 31, 18, 15));
        // A 96 by 96 mine template with bricks at both far corners and at (40, 60), so the checks
        // cover the whole footprint.
        server.getStructureManager().put(OldMinePiece.TEMPLATE, template(96, 96, 0, 0, 95, 95, 40, 60));
        StructureStart lab = find(level, "abyss"), lair = find(level, "leviathan_lair"), mine = find(level, "old_mine");
        // Only the lair's chunks are generated beforehand; the lab and mine are placed without
        // that step.
        fill(level, lair.getBoundingBox());
        for (StructureStart s : List.of(lab, lair, mine)) place(server, s);

        assertTrue(level.getBlockState(at((TemplateStructurePiece) lab.getPieces().get(0), 18, 15)).is(ModBlocks.KINGDOM_STONE_BRICKS.get()));
        TemplateStructurePiece shaft = (TemplateStructurePiece) mine.getPieces().get(0);
        // The mine's template sits at the fixed BASE_Y, whatever the floor height.
        assertEquals(OldMineStructure.BASE_Y, shaft.templatePosition().getY());
        for (int[] p : new int[][]{{0, 0}, {95, 95}, {40, 60}}) assertTrue(level.getBlockState(at(shaft, p[0], p[1])).is(ModBlocks.KINGDOM_STONE_BRICKS.get()));
        BoundingBox box = lair.getPieces().get(0).getBoundingBox();
        // One block above the lair piece's floor at its centre, where the lair block must stand.
        BlockPos at = new BlockPos((box.minX() + box.maxX()) / 2, box.minY() + 1, (box.minZ() + box.maxZ()) / 2);
        // y -252 or lower puts the lair in one of the -270 trenches.
        assertTrue(lair.getPieces().get(0) instanceof LairPiece && at.getY() <= -252 && level.getBlockState(at).is(ModAbyss.LEVIATHAN_LAIR.get()), at::toString);
        List<String> layout = scatter(level, at);
        assertTrue(layout.stream().anyMatch(s -> s.endsWith("obsidian")) && layout.stream().anyMatch(s -> s.contains("bone")), layout::toString);
        StandInWorldgen.place(level, lair);
        // Placing the lair a second time leaves exactly the same scatter, so a repeated placement
        // adds and moves nothing within the scan.
        assertEquals(layout, scatter(level, at));
        StandInServer.stop(server);
    }

    // Site search: the lab's grid reaches every column whatever its random start (only the column 48 east of the chunk
    // middle holds a site here); the old mine's roughness probes lie inside its footprint.
    @Test
    void siteSearchCoversTheGridAndFootprint() {
        // A flat floor at -200 and no biome source; only the structure generate calls below are
        // checked here.
        MinecraftServer server = deepServer(null, (x, z) -> -200);
        ServerLevel level = server.overworld();
        var structures = server.registryAccess().<Structure>registryOrThrow(Registries.STRUCTURE);
        int cx = 0;
        while (AbyssTerrain.mask(cx * 16 + 8, 8) < 0) cx++;
        // cx * 16 + 56 is the chunk's middle (cx * 16 + 8) plus 48.
        int bx = cx * 16 + 56;
        // Floor at -40 within 20 blocks either side of bx, a 41-block strip, and -200 everywhere
        // else.
        ChunkGenerator band = new NoiseBasedChunkGenerator(null, StandInWorldgen.OVERWORLD_SETTINGS, (x, z) -> Math.abs(x - bx) <= 20 ? -40 : -200);
        // Seven seeds give seven random starts; each must still yield a valid lab start, so the
        // search reaches the single raised column from any start.
        for (int i = 0; i < 7; i++) assertTrue(structures.get(AlroTro.id("abyss")).generate(context(level, band, new ChunkPos(cx, 0), i)).isValid(), "start " + i);

        ChunkPos smooth = null;
        for (int i = 0; smooth == null && i < 16384; i++) {
            // i runs over 128 by 128 chunks from -64 to 63 on each axis, row by row; x and z are
            // chunk middles, e.g. i = 0 gives -1016, -1016.
            int x = (i % 128 - 64) * 16 + 8, z = (i / 128 - 64) * 16 + 8;
            boolean inner = true, outer = false;
            for (int[] d : new int[][]{{0, 0}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
                // Every probe at the middle and the four diagonals 45 blocks out must have a mask
                // of at most 0.04.
                inner &= AbyssTerrain.mask(x + d[0] * 45, z + d[1] * 45) <= 0.04;
                // At least one probe 64 blocks out must have a mask above 0.04; the middle (d = 0)
                // cannot count, since the line before already requires it to be at most 0.04.
                outer |= AbyssTerrain.mask(x + d[0] * 64, z + d[1] * 64) > 0.04;
            }
            if (inner && outer) smooth = new ChunkPos(x >> 4, z >> 4);
        }
        // The mine is valid at a site whose mask stays at most 0.04 only out to 45 blocks, so its
        // roughness probes lie within that distance.
        assertTrue(structures.get(AlroTro.id("old_mine")).generate(context(level, band, smooth, 0)).isValid());
        StandInServer.stop(server);
    }

    // The castle guard holds the wall rectangle (template x 42..103, z 17..78, bounds included) under every rotation,
    // for tagged blocks against non-creative players and blasts; the large tile is placed chunk by chunk, each block
    // where it belongs.
    @Test
    void castleGuardHoldsTheWallRectangle() {
        MinecraftServer server = StandInServer.start(11);
        ServerLevel level = server.overworld();
        putKingdomTile(server);
        // The kingdom structure is looked up by the key held on KaelEntity.
        Structure kingdom = server.registryAccess().<Structure>registryOrThrow(Registries.STRUCTURE).get(KaelEntity.KINGDOM_RUINS);
        ServerPlayer player = StandInServer.join(server, "Hunter", 0, 64, 0);
        BlockPos inside = null;
        for (Rotation r : Rotation.values()) {
            // Each rotation gets its own tile 256 blocks further east, more than the 110 by 85
            // tile spans under any rotation, so the four never overlap.
            KingdomPiece tile = new KingdomPiece(server.getStructureManager(), AlroTro.id("kingdom_ruins/tile_0_0"), new BlockPos(r.ordinal() * 256 + 5, 50, 9), r);
            ChunkPos c = new ChunkPos(tile.templatePosition());
            StructureStart start = new StructureStart(kingdom, c, List.of(tile));
            // The start is recorded on the chunk holding the template origin before it is placed.
            level.getChunk(c.x, c.z, null).setStartForStructure(kingdom, start);
            StandInWorldgen.place(level, start);
            for (int[] w : WALL) {
                BlockPos at = at(tile, w[0], w[1]);
                assertTrue(level.getBlockState(at).is(ModBlocks.KINGDOM_STONE_BRICKS.get()), r + " " + at);
                assertEquals(w[2] == 1, breakCanceled(level, at, player), r + " " + at);
            }
            // (60, 40) lies inside the wall rectangle; after the loop it holds the last rotation's
            // position, used by the checks at the end.
            inside = at(tile, 60, 40);
            if (r == Rotation.NONE) {
                // A blast at the wall: the guarded brick stands; the brick outside the rectangle and a stone on the wall break.
                BlockPos wall = at(tile, 42, 17), outside = at(tile, 41, 17);
                // A plain stone above the guarded brick, which the blast below must still destroy.
                level.setBlock(wall.above(), Blocks.STONE.defaultBlockState(), 2);
                // A power-3 blast with TNT block interaction centred on the guarded corner brick.
                level.explode(null, wall.getX() + 0.5, wall.getY() + 0.5, wall.getZ() + 0.5, 3, Level.ExplosionInteraction.TNT);
                assertTrue(level.getBlockState(wall).is(ModBlocks.KINGDOM_STONE_BRICKS.get()));
                assertTrue(level.getBlockState(outside).isAir() && level.getBlockState(wall.above()).isAir());
            }
        }
        // Inside the rectangle a plain stone is not guarded; only the kingdom brick set at the
        // same spot is.
        level.setBlock(inside, Blocks.STONE.defaultBlockState(), 2);
        assertFalse(breakCanceled(level, inside, player));
        level.setBlock(inside, ModBlocks.KINGDOM_STONE_BRICKS.get().defaultBlockState(), 2);
        assertTrue(breakCanceled(level, inside, player));
        player.setGameMode(GameType.CREATIVE);
        // Creative mode lifts the guard even for a guarded brick.
        assertFalse(breakCanceled(level, inside, player));
        StandInServer.stop(server);
    }

    private static MinecraftServer deepServer(BiomeSource biomes, IntBinaryOperator floor) {
        // Min y -320 and height 704 give a world from y -320 to 383, deep enough for the -270
        // trenches.
        return StandInServer.start(5, new LevelStem(() -> new DimensionType(OptionalLong.empty(), -320, 704),
                new NoiseBasedChunkGenerator(biomes, StandInWorldgen.OVERWORLD_SETTINGS, floor)));
    }

    private static Structure.GenerationContext context(ServerLevel level, ChunkGenerator gen, ChunkPos chunk, long seed) {
        // One seed drives the noise random state, the random source and the world seed alike, so
        // each seed gives a repeatable start.
        return new Structure.GenerationContext(gen, null, RandomState.create(null, level.registryAccess().lookupOrThrow(Registries.NOISE), seed),
                level.getServer().getStructureManager(), RandomSource.create(seed), seed, chunk, level);
    }

    // Searches the set's placement cells around the origin (as /locate does) for a start of its structure.
    private static StructureStart find(ServerLevel level, String set) {
        // The set's placement must be a random spread; its spacing gives the size of each cell in
        // chunks.
        StructureSet s = level.registryAccess().<StructureSet>registryOrThrow(Registries.STRUCTURE_SET).get(AlroTro.id(set));
        RandomSpreadStructurePlacement p = (RandomSpreadStructurePlacement) s.placement();
        long seed = level.getChunkSource().getGeneratorState().getLevelSeed();
        // Checks the 13 by 13 = 169 cells from -6 to 6 around the origin, each spacing chunks
        // apart, taking the potential start chunk in each.
        for (int gx = -6; gx <= 6; gx++) for (int gz = -6; gz <= 6; gz++)
            for (StructureStart start : StandInWorldgen.createStructures(level, p.getPotentialStructureChunk(seed, gx * p.spacing(), gz * p.spacing())))
                if (start.getStructure() == s.structures().get(0).structure().value()) return start;
        return fail(set + " found no place");
    }

    private static void fill(ServerLevel level, BoundingBox b) {
        // Block bounds are turned into chunk bounds with >> 4, inclusive at both ends, so partly
        // covered chunks are generated too.
        for (int x = b.minX() >> 4; x <= b.maxX() >> 4; x++) for (int z = b.minZ() >> 4; z <= b.maxZ() >> 4; z++) StandInWorldgen.fill(level, new ChunkPos(x, z));
    }

    // Places the start, then saves each piece and loads it back through its piece type.
    private static void place(MinecraftServer server, StructureStart start) {
        StandInWorldgen.place(server.overworld(), start);
        var ctx = new StructurePieceSerializationContext(server.registryAccess(), server.getStructureManager());
        for (StructurePiece piece : start.getPieces()) {
            CompoundTag tag = piece.createTag(ctx);
            // The piece type is found from the "id" string in the saved tag, as a chunk load would
            // find it.
            StructurePiece back = BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id"))).load(ctx, tag);
            assertEquals(piece.getClass(), back.getClass());
            assertEquals(piece.getBoundingBox(), back.getBoundingBox());
            // Saving the loaded piece again must give the same tag, so nothing is lost or changed
            // by the round trip.
            assertEquals(tag, back.createTag(ctx));
        }
    }

    // The scatter around the lair block: bone pillars of one to three (the top one turned) and single crying obsidian
    // standing on the floor, none in the 3x3 around the lair.
    private static List<String> scatter(ServerLevel level, BlockPos lair) {
        List<String> found = new ArrayList<>();
        // Scans a 15 by 15 square, 7 blocks each way, at the lair block's own height.
        for (BlockPos p : BlockPos.betweenClosed(lair.getX() - 7, lair.getY(), lair.getZ() - 7, lair.getX() + 7, lair.getY(), lair.getZ() + 7)) {
            int h = 0;
            while (level.getBlockState(p.above(h + 1)).is(Blocks.BONE_BLOCK)) h++;
            boolean obsidian = level.getBlockState(p.above()).is(Blocks.CRYING_OBSIDIAN);
            if (h == 0 && !obsidian) continue;
            // Chebyshev distance above 1 keeps finds out of the 3 by 3 around the lair; pillars
            // are at most 3 high, and the base under a find must not be water.
            assertTrue(Math.max(Math.abs(p.getX() - lair.getX()), Math.abs(p.getZ() - lair.getZ())) > 1 && h <= 3 && !level.getBlockState(p).is(Blocks.WATER), p::toString);
            // Only the top of a pillar taller than one lies on the X axis: h = 3 gives Y, Y, X,
            // while h = 1 gives Y.
            for (int y = 1; y <= h; y++) assertEquals(y == h && h > 1 ? Direction.Axis.X : Direction.Axis.Y, level.getBlockState(p.above(y)).getValue(RotatedPillarBlock.AXIS));
            found.add(p + (obsidian ? " obsidian" : " bone " + h));
        }
        return found;
    }

    private static boolean breakCanceled(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // The wall guard shows itself by cancelling the break event; an uncancelled event means
        // the block may break.
        return NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player)).isCanceled();
    }

    private static BlockPos at(TemplateStructurePiece piece, int x, int z) {
        // Rotates the template point (x, 0, z) by the piece's place settings, then shifts it by
        // the template position, giving the world block at the template's bottom layer.
        return StructureTemplate.calculateRelativePosition(piece.placeSettings(), new BlockPos(x, 0, z)).offset(piece.templatePosition());
    }

    private static void putKingdomTile(MinecraftServer server) {
        // Flattens WALL's x, z columns into pairs for template, dropping the guard flag.
        int[] xz = new int[WALL.length * 2];
        for (int i = 0; i < WALL.length; i++) { xz[2 * i] = WALL[i][0]; xz[2 * i + 1] = WALL[i][1]; }
        // 110 by 85 holds every WALL point, up to x 103 and z 79.
        server.getStructureManager().put(AlroTro.id("kingdom_ruins/tile_0_0"), template(110, 85, xz));
    }

    // A one-layer template of the given size with kingdom bricks at the given x, z pairs, in the structure file layout.
    private static StructureTemplate template(int sizeX, int sizeZ, int... xz) {
        CompoundTag t = new CompoundTag(), brick = new CompoundTag();
        ListTag palette = new ListTag(), blocks = new ListTag();
        // The palette has one entry, so every block's state index is 0.
        brick.putString("Name", "hunters_almanac:kingdom_stone_bricks");
        palette.add(brick);
        for (int i = 0; i < xz.length; i += 2) {
            CompoundTag b = new CompoundTag();
            b.put("pos", ints(xz[i], 0, xz[i + 1]));
            b.putInt("state", 0);
            blocks.add(b);
        }
        // Height 1: the template is one layer, and every block sits at y 0.
        t.put("size", ints(sizeX, 1, sizeZ));
        t.put("palette", palette);
        t.put("blocks", blocks);
        StructureTemplate template = new StructureTemplate();
        template.load(BuiltInRegistries.BLOCK.asLookup(), t);
        return template;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        CompoundTag c = new CompoundTag();
        // Each value is stored under "v" and read back as an integer tag; the list of those tags
        // is the form pos and size take in the structure file.
        for (int v : values) { c.putInt("v", v); list.add(c.get("v")); }
        return list;
    }
}
