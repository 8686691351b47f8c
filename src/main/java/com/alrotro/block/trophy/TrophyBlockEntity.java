package com.alrotro.block.trophy;

import com.alrotro.registry.ModTrophies;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-trophy block entity. The boss of the trophy is derived from the host
 * block (floor or wall trophy), so a single class serves every placed trophy.
 */
public class TrophyBlockEntity extends BlockEntity {

    public TrophyBlockEntity(BlockPos pos, BlockState state) {
        super(ModTrophies.TROPHY_BE.get(), pos, state);
    }

    /** Returns the boss this trophy belongs to (read from the host block). */
    public TrophyBoss boss() {
        // Floor and wall trophies are separate block classes that share this entity type, so both
        // are checked.
        if (getBlockState().getBlock() instanceof TrophyBlock tb) {
            return tb.boss;
        }
        if (getBlockState().getBlock() instanceof WallTrophyBlock wb) {
            return wb.boss;
        }
        // Any other host block falls back to STAR_GOLEM, so boss() never returns null.
        return TrophyBoss.STAR_GOLEM;
    }
}
