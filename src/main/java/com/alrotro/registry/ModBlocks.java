/*
 * Registers the mod's blocks under the hunters_almanac namespace. Each public constant is a
 * DeferredBlock whose supplier builds the block and its physical properties: hardness, light,
 * sound and piston reaction. Many entries copy another block's properties with ofFullCopy and then
 * override a few. Stair, slab and wall variants read their base block through get() inside the
 * supplier, so each base has to be declared above the blocks that use it. The two light constants
 * are shared by the torch and lantern suppliers.
 */
package com.alrotro.registry;

import com.alrotro.block.ChessBoardCoreBlock;
import com.alrotro.block.ChessSquareBlock;
import com.alrotro.block.ChessStatueBlock;
import com.alrotro.block.HunterForgeBlock;
import com.alrotro.block.HunterTrapBlock;
import com.alrotro.block.RoyalGateBlock;
import com.alrotro.block.SealedGateBlock;
import com.alrotro.block.StarlightTorchBlock;
import com.alrotro.block.StarlightWallTorchBlock;
import com.alrotro.chess.ChessTableBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Holds every entry declared below. The suppliers run only after this register is attached to
     * the mod event bus and the block registry event fires, and they run in declaration order.
     */
    public static final DeferredRegister.Blocks BLOCKS =
        DeferredRegister.createBlocks("hunters_almanac");

    /**
     * Private so the class is only ever used through its static fields.
     */
    private ModBlocks() {
    }

    /**
     * Shared by the floor and wall torch so both forms give the same light. The lambda ignores the
     * block state, so the level never changes.
     */
    public static final int TORCH_LIGHT = 12;
    /**
     * Used by the lantern; 15 is the highest light level the game allows.
     */
    public static final int LANTERN_LIGHT = 15;

    /**
     * noCollission lets entities walk through the torch, instabreak breaks it in one hit, and
     * DESTROY makes a piston break it rather than push it.
     */
    public static final DeferredBlock<StarlightTorchBlock> STARLIGHT_TORCH = BLOCKS.register("starlight_torch",
        () -> new StarlightTorchBlock(BlockBehaviour.Properties.of()
            .noCollission()
            .instabreak()
            .lightLevel(state -> TORCH_LIGHT)
            .sound(SoundType.WOOD)
            .pushReaction(PushReaction.DESTROY)));

    /**
     * Uses the same property chain as the floor torch, so switching between the floor and wall
     * forms keeps the same light, sound and breaking behaviour.
     */
    public static final DeferredBlock<StarlightWallTorchBlock> STARLIGHT_WALL_TORCH = BLOCKS.register("starlight_wall_torch",
        () -> new StarlightWallTorchBlock(BlockBehaviour.Properties.of()
            .noCollission()
            .instabreak()
            .lightLevel(state -> TORCH_LIGHT)
            .sound(SoundType.WOOD)
            .pushReaction(PushReaction.DESTROY)));

    /**
     * forceSolidOn marks the lantern as solid even though noOcclusion lets neighbouring faces show
     * through. requiresCorrectToolForDrops means it drops nothing unless it is mined with the
     * proper tool, and strength(3.5F) sets both hardness and blast resistance to 3.5.
     */
    public static final DeferredBlock<LanternBlock> STARLIGHT_LANTERN = BLOCKS.register("starlight_lantern",
        () -> new LanternBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .forceSolidOn()
            .requiresCorrectToolForDrops()
            .strength(3.5F)
            .sound(SoundType.LANTERN)
            .lightLevel(state -> LANTERN_LIGHT)
            .noOcclusion()
            .pushReaction(PushReaction.DESTROY)));

    /**
     * Takes every property of red wool and overrides only the map colour.
     */
    public static final DeferredBlock<Block> VELVET_CURTAIN = BLOCKS.register("velvet_curtain",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.RED_WOOL)
            .mapColor(MapColor.COLOR_RED)));

    /**
     * Copies glowstone but replaces its light with a constant 15 that ignores the block state.
     */
    public static final DeferredBlock<Block> STAGE_SPOTLIGHT = BLOCKS.register("stage_spotlight",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.GLOWSTONE)
            .mapColor(MapColor.GOLD)
            .lightLevel(state -> 15)));

    /**
     * Copies dark oak planks and overrides only the map colour to brown.
     */
    public static final DeferredBlock<Block> STAGE_BOARDS = BLOCKS.register("stage_boards",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DARK_OAK_PLANKS)
            .mapColor(MapColor.COLOR_BROWN)));

    /**
     * Base of the kingdom stone family: it copies stone bricks and sets a sand map colour. The
     * variants below copy this block rather than stone bricks, so a change here carries over to
     * all of them.
     */
    public static final DeferredBlock<Block> KINGDOM_STONE_BRICKS = BLOCKS.register("kingdom_stone_bricks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE_BRICKS)
            .mapColor(MapColor.SAND)));

    /**
     * A stair needs a base state to mirror. Calling get() inside the supplier works only because
     * KINGDOM_STONE_BRICKS is registered earlier in this register and is already built when this
     * supplier runs.
     */
    public static final DeferredBlock<StairBlock> KINGDOM_STONE_BRICK_STAIRS = BLOCKS.register("kingdom_stone_brick_stairs",
        () -> new StairBlock(KINGDOM_STONE_BRICKS.get().defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())));

    public static final DeferredBlock<SlabBlock> KINGDOM_STONE_BRICK_SLAB = BLOCKS.register("kingdom_stone_brick_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())));

    /**
     * Adds forceSolidOn on top of the copied brick properties.
     */
    public static final DeferredBlock<WallBlock> KINGDOM_STONE_BRICK_WALL = BLOCKS.register("kingdom_stone_brick_wall",
        () -> new WallBlock(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get()).forceSolidOn()));

    /**
     * A plain copy of the base, so it differs only by its registry name; the cracked slab below
     * copies it in turn.
     */
    public static final DeferredBlock<Block> CRACKED_KINGDOM_STONE_BRICKS = BLOCKS.register("cracked_kingdom_stone_bricks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())));

    /**
     * Overrides the map colour to purple and adds a dim, constant light of 3. Its slab further
     * down copies both overrides.
     */
    public static final DeferredBlock<Block> STAINED_KINGDOM_STONE_BRICKS = BLOCKS.register("stained_kingdom_stone_bricks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())
            .mapColor(MapColor.COLOR_PURPLE)
            .lightLevel(state -> 3)));

    public static final DeferredBlock<Block> CHISELED_KINGDOM_STONE = BLOCKS.register("chiseled_kingdom_stone",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())));

    public static final DeferredBlock<Block> KINGDOM_STONE_TILES = BLOCKS.register("kingdom_stone_tiles",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_BRICKS.get())));

    /**
     * Each slab copies its own full block rather than the base, so it inherits that block's
     * overrides. For example, the stained slab also gets light 3.
     */
    public static final DeferredBlock<SlabBlock> CRACKED_KINGDOM_STONE_BRICK_SLAB = BLOCKS.register("cracked_kingdom_stone_brick_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(CRACKED_KINGDOM_STONE_BRICKS.get())));

    public static final DeferredBlock<SlabBlock> STAINED_KINGDOM_STONE_BRICK_SLAB = BLOCKS.register("stained_kingdom_stone_brick_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(STAINED_KINGDOM_STONE_BRICKS.get())));

    public static final DeferredBlock<SlabBlock> KINGDOM_STONE_TILE_SLAB = BLOCKS.register("kingdom_stone_tile_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(KINGDOM_STONE_TILES.get())));

    /**
     * Hardness 1.5 with blast resistance 3.0. noOcclusion keeps neighbouring faces drawn, and a
     * piston destroys the trap instead of moving it.
     */
    public static final DeferredBlock<HunterTrapBlock> HUNTER_TRAP = BLOCKS.register("hunter_trap",
        () -> new HunterTrapBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(1.5F, 3.0F)
            .sound(SoundType.CHAIN)
            .noOcclusion()
            .pushReaction(PushReaction.DESTROY)));

    /**
     * Hardness -1 stops players from breaking the forge, 3600000 resistance keeps explosions from
     * removing it, and noLootTable means it drops nothing. Its light follows LIT: a lit state
     * gives 13 and an unlit state gives 0.
     */
    public static final DeferredBlock<HunterForgeBlock> HUNTER_FORGE = BLOCKS.register("hunter_forge",
        () -> new HunterForgeBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.PODZOL)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .sound(SoundType.WOOD)
            .noOcclusion()
            .lightLevel(state -> state.getValue(HunterForgeBlock.LIT) ? 13 : 0)));

    /**
     * Uses the same unbreakable, no-drop pattern as the forge. PushReaction.BLOCK stops pistons
     * from moving it.
     */
    public static final DeferredBlock<SealedGateBlock> SEALED_GATE = BLOCKS.register("sealed_gate",
        () -> new SealedGateBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BROWN)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .sound(SoundType.WOOD)
            .pushReaction(PushReaction.BLOCK)));

    /**
     * Uses the same class and properties as SEALED_GATE plus a constant light of 6, which is the
     * only difference between the two.
     */
    public static final DeferredBlock<SealedGateBlock> SEALED_GATE_LOCK = BLOCKS.register("sealed_gate_lock",
        () -> new SealedGateBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BROWN)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .sound(SoundType.WOOD)
            .lightLevel(state -> 6)
            .pushReaction(PushReaction.BLOCK)));

    /**
     * Copies polished blackstone, then makes it unbreakable, lootless and immovable. Its light is
     * 9 while MARKED is true and 0 otherwise.
     */
    public static final DeferredBlock<ChessSquareBlock> CHESS_SQUARE_DARK = BLOCKS.register("chess_square_dark",
        () -> new ChessSquareBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.POLISHED_BLACKSTONE)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .pushReaction(PushReaction.BLOCK)
            .lightLevel(state -> state.getValue(ChessSquareBlock.MARKED) ? 9 : 0)));

    /**
     * Matches the dark square except that it copies calcite.
     */
    public static final DeferredBlock<ChessSquareBlock> CHESS_SQUARE_LIGHT = BLOCKS.register("chess_square_light",
        () -> new ChessSquareBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .pushReaction(PushReaction.BLOCK)
            .lightLevel(state -> state.getValue(ChessSquareBlock.MARKED) ? 9 : 0)));

    /**
     * Uses the same unbreakable, lootless, piston-proof settings, with a black map colour and
     * deepslate brick sounds.
     */
    public static final DeferredBlock<RoyalGateBlock> ROYAL_GATE = BLOCKS.register("royal_gate",
        () -> new RoyalGateBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .sound(SoundType.DEEPSLATE_BRICKS)
            .pushReaction(PushReaction.BLOCK)));

    /**
     * Copies polished blackstone, then makes it unbreakable, lootless and immovable by pistons.
     */
    public static final DeferredBlock<ChessBoardCoreBlock> CHESS_BOARD_CORE = BLOCKS.register("chess_board_core",
        () -> new ChessBoardCoreBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.POLISHED_BLACKSTONE)
            .strength(-1.0F, 3600000.0F)
            .noLootTable()
            .pushReaction(PushReaction.BLOCK)));

    /**
     * The decorative chess blocks from here on keep the hardness they copy, so players can break
     * them.
     */
    public static final DeferredBlock<Block> BLACK_CHESS_STONE = BLOCKS.register("black_chess_stone",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.POLISHED_BLACKSTONE)));

    /**
     * Replaces calcite's strength with hardness 1.5 and resistance 6.0; WHITE_CHESS_BRICKS uses
     * the same override.
     */
    public static final DeferredBlock<Block> WHITE_CHESS_STONE = BLOCKS.register("white_chess_stone",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE).strength(1.5F, 6.0F)));

    public static final DeferredBlock<Block> BLACK_CHESS_BRICKS = BLOCKS.register("black_chess_bricks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.POLISHED_BLACKSTONE_BRICKS)));

    public static final DeferredBlock<Block> WHITE_CHESS_BRICKS = BLOCKS.register("white_chess_bricks",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE).strength(1.5F, 6.0F)));

    public static final DeferredBlock<Block> CHESS_CHECKER_TILES = BLOCKS.register("chess_checker_tiles",
        () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.POLISHED_BLACKSTONE)));

    /**
     * The brick slabs and stairs copy the brick block of their own colour, so white variants
     * inherit the 1.5/6.0 strength.
     */
    public static final DeferredBlock<SlabBlock> BLACK_CHESS_BRICK_SLAB = BLOCKS.register("black_chess_brick_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_BRICKS.get())));

    public static final DeferredBlock<SlabBlock> WHITE_CHESS_BRICK_SLAB = BLOCKS.register("white_chess_brick_slab",
        () -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_BRICKS.get())));

    public static final DeferredBlock<StairBlock> BLACK_CHESS_BRICK_STAIRS = BLOCKS.register("black_chess_brick_stairs",
        () -> new StairBlock(BLACK_CHESS_BRICKS.get().defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_BRICKS.get())));

    public static final DeferredBlock<StairBlock> WHITE_CHESS_BRICK_STAIRS = BLOCKS.register("white_chess_brick_stairs",
        () -> new StairBlock(WHITE_CHESS_BRICKS.get().defaultBlockState(),
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_BRICKS.get())));

    /**
     * Each statue copies the chess stone of its colour and adds noOcclusion. The integer goes to
     * the ChessStatueBlock constructor and is the same for matching black and white pieces: 11,
     * 13, 15, 12, 16 and 16 in declaration order.
     */
    public static final DeferredBlock<ChessStatueBlock> BLACK_PAWN_STATUE = BLOCKS.register("black_pawn_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 11));

    public static final DeferredBlock<ChessStatueBlock> BLACK_KNIGHT_STATUE = BLOCKS.register("black_knight_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 13));

    public static final DeferredBlock<ChessStatueBlock> BLACK_BISHOP_STATUE = BLOCKS.register("black_bishop_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 15));

    public static final DeferredBlock<ChessStatueBlock> BLACK_ROOK_STATUE = BLOCKS.register("black_rook_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 12));

    public static final DeferredBlock<ChessStatueBlock> BLACK_QUEEN_STATUE = BLOCKS.register("black_queen_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 16));

    public static final DeferredBlock<ChessStatueBlock> BLACK_KING_STATUE = BLOCKS.register("black_king_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(BLACK_CHESS_STONE.get()).noOcclusion(), 16));

    /**
     * The white statues mirror the black ones but copy WHITE_CHESS_STONE instead.
     */
    public static final DeferredBlock<ChessStatueBlock> WHITE_PAWN_STATUE = BLOCKS.register("white_pawn_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 11));

    public static final DeferredBlock<ChessStatueBlock> WHITE_KNIGHT_STATUE = BLOCKS.register("white_knight_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 13));

    public static final DeferredBlock<ChessStatueBlock> WHITE_BISHOP_STATUE = BLOCKS.register("white_bishop_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 15));

    public static final DeferredBlock<ChessStatueBlock> WHITE_ROOK_STATUE = BLOCKS.register("white_rook_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 12));

    public static final DeferredBlock<ChessStatueBlock> WHITE_QUEEN_STATUE = BLOCKS.register("white_queen_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 16));

    public static final DeferredBlock<ChessStatueBlock> WHITE_KING_STATUE = BLOCKS.register("white_king_statue",
        () -> new ChessStatueBlock(
            BlockBehaviour.Properties.ofFullCopy(WHITE_CHESS_STONE.get()).noOcclusion(), 16));

    /**
     * An ordinary breakable block: strength(2.5F) sets both hardness and blast resistance to 2.5,
     * and with no noLootTable call it keeps its loot table.
     */
    public static final DeferredBlock<ChessTableBlock> CHESS_TABLE = BLOCKS.register("chess_table",
        () -> new ChessTableBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD)
            .strength(2.5F)
            .sound(SoundType.WOOD)
            .noOcclusion()));

}
