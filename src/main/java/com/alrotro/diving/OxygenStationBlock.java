/*
 * Block that lets a player open the oxygen station menu, spills the station's stored stack when
 * the block is swapped for a different block, and creates and ticks the station's block entity. A
 * server-side click builds an OxygenStationMenu from the block entity at this position (its
 * container and data views) plus a level access tied to the same position. Only the server gets a
 * ticker, which runs OxygenStationBlockEntity.serverTick; clients get none.
 */
package com.alrotro.diving;

import com.alrotro.registry.ModDiving;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Charges one tank or loaded helmet while no fluid sits above it. */
public class OxygenStationBlock extends Block implements EntityBlock {

    public OxygenStationBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is only opened on the server; the pattern match also skips a position whose
        // block entity is missing or of another type, so the click then does nothing beyond the
        // result below.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof OxygenStationBlockEntity be) {
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new OxygenStationMenu(id, inv,
                    OxygenStationMenu.containerOf(be), OxygenStationMenu.dataOf(be),
                    ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.hunters_almanac.oxygen_station")));
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so both sides treat
        // the click as handled whether or not a menu opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The held tank drops when the station is broken, not when only its state changes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof OxygenStationBlockEntity be) {
            Block.popResource(level, pos, be.tank());
        }
        // The super call must come after the drop: for a block with a block entity the base
        // removes it when the block changes, so reading tank() afterwards would find nothing.
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OxygenStationBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The double cast is needed because the method reference is typed for
        // OxygenStationBlockEntity while the caller asks for T; the type check keeps the two
        // equal. Returning null on the client means no ticking happens there.
        return !level.isClientSide && type == ModDiving.OXYGEN_STATION_BE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<OxygenStationBlockEntity>) OxygenStationBlockEntity::serverTick : null;
    }
}
