/*
 * Block whose empty-hand use opens the 5x5 engineering crafting menu for the player, tied to this
 * block's level and position.
 */
package com.alrotro.vehicle.craft;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The vehicle crafting table: opens the 5x5 engineering menu. */
public class EngineeringTableBlock extends Block {

    public EngineeringTableBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; the client gets it through the menu packet.
        if (!level.isClientSide) {
            // JEI's category uses the same title key.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new EngineeringTableMenu(id, inv, ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.hunters_almanac.engineering_table")));
        }
        // Returns SUCCESS on the client so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
