// Stand-in for Minecraft's LevelAccessor (host API; see README).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean moving);
    boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker);
    void scheduleTick(BlockPos pos, Block block, int delay);
    long getGameTime();
    RandomSource getRandom();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    @Nullable MinecraftServer getServer();
    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    void levelEvent(int type, BlockPos pos, int data);
    void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos);
    boolean addFreshEntity(Entity entity);
}
