// Stand-in for Minecraft's LevelAccessor (host API; see README).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    boolean addFreshEntity(Entity entity);
}
