package com.alrotro.block;

import com.alrotro.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Floor torch with a starlight flame. Particle types register after blocks, so the vanilla flame
 * goes to super and the starlight flame is added in {@link #animateTick}.
 */
public class StarlightTorchBlock extends TorchBlock {

    public StarlightTorchBlock(BlockBehaviour.Properties properties) {
        // This FLAME is never shown, because animateTick below is overridden without calling
        // super.
        super(ParticleTypes.FLAME, properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The same flame spot a vanilla floor torch uses: block centre, 0.7 up.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.7, z = pos.getZ() + 0.5;
        // Smoke is added back here because super's animateTick, which would emit it, is not
        // called.
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        level.addParticle(ModParticles.STARLIGHT_FLAME.get(), x, y, z, 0, 0, 0);
    }
}
