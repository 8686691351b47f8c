/*
 * Runs an altar, checked once a second on the server, that lights at night, wakes its boss when a
 * non-spectator, non-creative player comes within range, and sends an idle boss away after
 * daybreak. The linked boss is held only as a UUID in boss. findBoss resolves that UUID or adopts
 * any living boss nearby. summon places a new boss on the far side of the altar from the player,
 * and only the first summon plays the intro and cutscene. onDefeated marks the altar spent.
 * defeated, introShown and boss are saved and loaded, so these rules hold after a reload.
 */
package com.alrotro.block;

import com.alrotro.entity.FreischutzEntity;
import com.alrotro.network.FreischutzCutscenePayload;
import com.alrotro.registry.ModBlockEntities;
import com.alrotro.registry.ModEntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Altar that summons the Freischutz boss at night and dismisses it at daybreak when it is idle.
 */
public class HunterForgeBlockEntity extends BlockEntity {

    /** Players within this range can wake the boss. */
    private static final double WAKE_RANGE = 20.0;

    /**
     * Null when no boss is linked; findBoss can then adopt one from nearby.
     */
    @Nullable
    private UUID boss;
    /** Once the fight is won the altar is spent for good. */
    private boolean defeated;
    /** The boss intro and its cutscene play only once per altar. */
    private boolean introShown;

    public HunterForgeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HUNTER_FORGE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HunterForgeBlockEntity be) {
        // Acts only when the game time is a multiple of 20, so everything below runs once a
        // second.
        if (!(level instanceof ServerLevel sl) || level.getGameTime() % 20L != 0) {
            return;
        }
        // Dimensions with fixed time never count as night, so the altar never lights or summons
        // there.
        boolean night = !level.dimensionType().hasFixedTime() && !level.isDay();
        boolean shouldLight = night && !be.defeated;
        // Writes the block only when LIT has to change, and plays the ignite sound only when it
        // turns on. A defeated altar therefore goes dark and stays dark.
        if (state.getValue(HunterForgeBlock.LIT) != shouldLight) {
            level.setBlock(pos, state.setValue(HunterForgeBlock.LIT, shouldLight), 3);
            if (shouldLight) {
                level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 0.6F);
            }
        }
        // Past this point there is either night or a linked boss; a defeated altar never summons
        // or dismisses.
        if (be.defeated || !(night || be.boss != null)) {
            return;
        }

        // This may link a nearby boss as a side effect, even in daytime.
        FreischutzEntity boss = be.findBoss(sl);
        if (night) {
            // Dusk wakes the boss; daybreak lets it sink back to rest (only when it isn't fighting).
            if (boss == null) {
                // Creative and spectator players are ignored when waking the boss.
                Player player = level.getNearestPlayer(
                        pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, WAKE_RANGE,
                        p -> p instanceof ServerPlayer sp && !sp.isSpectator() && !sp.isCreative());
                if (player instanceof ServerPlayer sp) {
                    be.summon(sl, sp);
                }
            }
        } else if (boss != null
                && boss.tickCount - boss.getLastHurtByMobTimestamp() > 200
                && boss.getTarget() == null) {
            // Reached only in daytime, when the boss's tick count is more than 200 past its last
            // hurt-by-mob timestamp and it has no target.
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    boss.getX(), boss.getY() + 1.0, boss.getZ(), 20, 0.6, 1.0, 0.6, 0.01);
            sl.playSound(null, boss.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.HOSTILE, 1.0F, 0.6F);
            boss.discard();
            // Clearing the link lets the next night summon a fresh boss.
            be.boss = null;
            be.setChanged();
        }
    }

    /** The live boss, found by UUID — or adopted (after a reload) from a nearby unlinked entity. */
    @Nullable
    private FreischutzEntity findBoss(ServerLevel level) {
        // The stored UUID counts only while that entity is loaded and alive.
        if (boss != null
                && level.getEntity(boss) instanceof FreischutzEntity f && f.isAlive()) {
            return f;
        }
        // Adopts the first living boss in a 128-block box around the altar, then re-links it and
        // points its home here.
        for (FreischutzEntity f : level.getEntitiesOfClass(FreischutzEntity.class,
                new AABB(worldPosition).inflate(64.0))) {
            if (f.isAlive()) {
                boss = f.getUUID();
                f.setHome(worldPosition);
                return f;
            }
        }
        return null;
    }

    private void summon(ServerLevel level, ServerPlayer player) {
        FreischutzEntity freischutz = ModEntities.FREISCHUTZ.get().create(level);
        // If the entity cannot be created, nothing spawns and no state changes.
        if (freischutz == null) {
            return;
        }
        Vec3 center = Vec3.atBottomCenterOf(worldPosition);
        // Spawn beyond the altar, on the side away from the player.
        Vec3 fromPlayer = center.subtract(player.position()).multiply(1.0, 0.0, 1.0);
        // Horizontal direction from the player to the altar. It falls back to +X when the player
        // is within 0.01 blocks horizontally. Example: player 3 east and 4 south of the centre
        // gives (-0.6, 0, -0.8), so the spawn point is 8.4 west and 11.2 north of the centre.
        Vec3 dir = fromPlayer.lengthSqr() < 1.0e-4 ? new Vec3(1.0, 0.0, 0.0) : fromPlayer.normalize();
        Vec3 spawnAt = center.add(dir.scale(14.0));
        // The spawn height comes from the heightmap column, not the player's height, so the boss
        // lands on the top solid surface.
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(spawnAt.x), (int) Math.floor(spawnAt.z));
        freischutz.moveTo(spawnAt.x, ground, spawnAt.z, 0, 0);
        freischutz.finalizeSpawn(level, level.getCurrentDifficultyAt(freischutz.blockPosition()),
                MobSpawnType.STRUCTURE, null);
        // Home ties the boss back to this altar.
        freischutz.setHome(worldPosition);
        freischutz.lookAt(EntityAnchorArgument.Anchor.EYES,
                player.getEyePosition());
        // Face the player from the first tick.
        freischutz.setYHeadRot(freischutz.getYRot());
        freischutz.setYBodyRot(freischutz.getYRot());
        level.addFreshEntity(freischutz);
        // Its intro — only for the very first arrival at this altar.
        if (!introShown) {
            // Set before the send, so every later summon at this altar skips the intro even if the
            // cutscene reaches nobody.
            introShown = true;
            freischutz.beginIntro(player);
            // Send the arrival cutscene to nearby players.
            FreischutzCutscenePayload payload = new FreischutzCutscenePayload(
                    freischutz.getId(), player.getId(), spawnAt.x, ground, spawnAt.z);
            // Sent to every non-spectator within 24 blocks of the altar; the waking player gets it
            // only if inside that box.
            for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                    new AABB(worldPosition).inflate(24.0))) {
                if (!p.isSpectator()) {
                    PacketDistributor.sendToPlayer(p, payload);
                }
            }
        }
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                spawnAt.x, ground + 1.0, spawnAt.z, 30, 0.8, 1.2, 0.8, 0.01);
        level.sendParticles(ParticleTypes.LAVA, center.x, center.y + 0.6, center.z, 12, 0.3, 0.2, 0.3, 0.0);
        level.playSound(null, worldPosition, SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.0F, 0.5F);
        level.playSound(null, freischutz.blockPosition(), SoundEvents.WOLF_HOWL,
                SoundSource.HOSTILE, 2.5F, 0.6F);
        // The link is saved so findBoss can find this boss by UUID after a reload.
        boss = freischutz.getUUID();
        setChanged();
    }

    /** The victory beat: the forge fire dies out. */
    public void onDefeated() {
        // With defeated set, serverTick never summons again and keeps LIT off.
        defeated = true;
        boss = null;
        setChanged();
        if (level instanceof ServerLevel sl) {
            BlockState state = sl.getBlockState(worldPosition);
            // Guarded in case the block here is no longer the forge.
            if (state.hasProperty(HunterForgeBlock.LIT)) {
                sl.setBlock(worldPosition, state.setValue(HunterForgeBlock.LIT, false), 3);
            }
            Vec3 c = Vec3.atCenterOf(worldPosition);
            sl.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                    c.x, c.y + 0.5, c.z, 12, 0.2, 0.3, 0.2, 0.02);
            sl.sendParticles(ParticleTypes.LAVA, c.x, c.y + 0.4, c.z, 10, 0.2, 0.1, 0.2, 0.0);
            sl.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.BLOCKS, 2.0F, 0.5F);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean("Defeated", defeated);
        tag.putBoolean("IntroShown", introShown);
        // Written only when linked; loadAdditional turns a missing key back into null.
        if (boss != null) {
            tag.putUUID("Boss", boss);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        defeated = tag.getBoolean("Defeated");
        // A missing key reads as false, so an altar saved without the key plays its intro on the
        // next summon.
        introShown = tag.getBoolean("IntroShown");
        boss = tag.hasUUID("Boss") ? tag.getUUID("Boss") : null;
    }
}
