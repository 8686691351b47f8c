/*
 * Wall torch that replaces the inherited flame effect with smoke plus the starlight flame, both
 * emitted at the torch head.
 */
package com.alrotro.block;

import com.alrotro.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Wall form of {@link StarlightTorchBlock}; the flame sits out from the wall it hangs on. */
public class StarlightWallTorchBlock extends WallTorchBlock {

    public StarlightWallTorchBlock(BlockBehaviour.Properties properties) {
        super(ParticleTypes.FLAME, properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // FACING points out from the wall, so its opposite steps the particles back toward the
        // supporting wall.
        Direction back = state.getValue(FACING).getOpposite();
        // For example, FACING NORTH gives back SOUTH (z step +1), so x = pos.x + 0.5 and z = pos.z
        // + 0.77, with y 0.22 higher than a floor torch's 0.7.
        double x = pos.getX() + 0.5 + 0.27 * back.getStepX();
        double y = pos.getY() + 0.92;
        double z = pos.getZ() + 0.5 + 0.27 * back.getStepZ();
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        level.addParticle(ModParticles.STARLIGHT_FLAME.get(), x, y, z, 0, 0, 0);
    }
}
