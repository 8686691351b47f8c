/*
 * Registers the block entity types for the hunter forge, chess board core and chess table on this
 * class's own register. Each supplier reads its block from ModBlocks with get(), which works only
 * after blocks are registered. Each type is tied to that single block, so a block entity of the
 * type is valid only in that block.
 */
package com.alrotro.registry;

import com.alrotro.block.ChessBoardCoreBlockEntity;
import com.alrotro.block.HunterForgeBlockEntity;
import com.alrotro.chess.ChessTableBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hunters_almanac");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HunterForgeBlockEntity>> HUNTER_FORGE =
            BLOCK_ENTITY_TYPES.register("hunter_forge", () ->
                    BlockEntityType.Builder.of(HunterForgeBlockEntity::new, ModBlocks.HUNTER_FORGE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChessBoardCoreBlockEntity>> CHESS_BOARD_CORE =
            BLOCK_ENTITY_TYPES.register("chess_board_core", () ->
                    BlockEntityType.Builder.of(ChessBoardCoreBlockEntity::new, ModBlocks.CHESS_BOARD_CORE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ChessTableBlockEntity>> CHESS_TABLE =
            BLOCK_ENTITY_TYPES.register("chess_table", () ->
                    BlockEntityType.Builder.of(ChessTableBlockEntity::new, ModBlocks.CHESS_TABLE.get()).build(null));

    private ModBlockEntities() {}
}
