/*
 * Gives each lair block a LeviathanLairBlockEntity and, on the server only, hands ticking to that
 * entity's static serverTick; clients get no ticker.
 */
package com.alrotro.abyss;

import com.alrotro.registry.ModAbyss;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Bedrock-like marker that LairPiece places; its block entity runs the Leviathan spawn timer. */
public class LeviathanLairBlock extends Block implements EntityBlock {

    public LeviathanLairBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LeviathanLairBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only when the level is server-side and the requested type is the
        // registered lair type. The double cast just retypes the method reference to the caller's
        // generic T; the equality check is what makes the two match.
        return !level.isClientSide && type == ModAbyss.LEVIATHAN_LAIR_BE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<LeviathanLairBlockEntity>) LeviathanLairBlockEntity::serverTick : null;
    }
}
