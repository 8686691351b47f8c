/*
 * Exercises three mobs, each in a server of its own. A frozen sailor waits in ice until its wall
 * is broken or it is hit; a blind miner reacts to blocks broken by a survival player and digs a
 * narrow way through a wall; and valley wolves answer an attack on one of them as a pack and drop
 * their target when a particular hunter dies. The tests use StarstainedTest's static helpers for
 * players, spawning, ticking until a condition and killing, and end by killing what they spawned.
 */
package com.alrotro.entity;

import static com.alrotro.entity.StarstainedTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModEntities;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SailorMinerWolfTest {
    // A sailor loaded encased (as a frozen ship's template saves it) and walled in packed ice.
    static FrozenSailorEntity encased(ServerLevel level, double x, double z) {
        // The saved flag is loaded before the sailor is placed and added; its two-high body is
        // then walled in with packed ice on the four horizontal sides plus a block over its head,
        // with flag 3 updating neighbours and clients.
        FrozenSailorEntity s = ModEntities.FROZEN_SAILOR.get().create(level);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Encased", true);
        s.load(tag);
        s.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(s);
        BlockPos at = s.blockPosition();
        for (Direction d : Direction.Plane.HORIZONTAL)
            for (int y = 0; y < 2; y++) level.setBlock(at.above(y).relative(d), Blocks.PACKED_ICE.defaultBlockState(), 3);
        level.setBlock(at.above(2), Blocks.PACKED_ICE.defaultBlockState(), 3);
        return s;
    }

    @Test
    void frozenSailorWakesWhenFreedOrHit() {
        ServerPlayer p = player(20);
        ServerLevel level = p.serverLevel();
        FrozenSailorEntity freed = encased(level, 5.5, 0.5), hit = encased(level, 0.5, 7.5);
        level.tick();
        Vec3 at = freed.position();
        // For 60 ticks neither encased sailor may take a target, and the first must not move at
        // all.
        assertFalse(until(level, 60, () -> freed.getTarget() != null || hit.getTarget() != null));
        assertTrue(freed.isEncased() && hit.isEncased());
        assertEquals(at, freed.position());
        // Breaking the west ice at foot and head height opens one side, which frees the first
        // sailor within 10 ticks; the second stays walled in and is woken by a 1-point hit
        // instead, with no tick between.
        level.destroyBlock(freed.blockPosition().west(), false, p);
        level.destroyBlock(freed.blockPosition().above().west(), false, p);
        assertTrue(until(level, 10, () -> !freed.isEncased()));
        assertTrue(hit.hurt(p.damageSources().playerAttack(p), 1));
        assertFalse(hit.isEncased());
        // Once a sailor's hit lands, the player carries slowness and exactly 80 frozen ticks.
        assertTrue(until(level, 200, () -> p.getHealth() < 20));
        assertNotNull(p.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(80, p.getTicksFrozen());
        kill(freed, p);
        kill(hit, p);
    }

    @Test
    void blindMinerHearsChasesAndDigsItsTag() {
        ServerPlayer p = player(21);
        ServerLevel level = p.serverLevel();
        BlindMinerEntity miner = spawn(level, ModEntities.BLIND_MINER, 7.5, 0.5, MobSpawnType.SPAWN_EGG);
        // A stone wall two high and three wide at x 4 between miner and player, with planks above
        // its middle column.
        for (BlockPos b : BlockPos.betweenClosed(4, 64, -1, 4, 65, 1)) level.setBlock(b, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(4, 66, 0), Blocks.OAK_PLANKS.defaultBlockState(), 3);
        // The player breaks blocks: 13 blocks from the miner (out of hearing), then 8.5 off as a creative player (no
        // noise), then 8.5 off and, after some listening, the one beside the player, beyond the wall.
        for (BlockPos b : List.of(new BlockPos(20, 64, 3), new BlockPos(15, 64, -3), new BlockPos(15, 64, 3), new BlockPos(-1, 64, 0)))
            level.setBlock(b, Blocks.STONE.defaultBlockState(), 3);
        // Distances run from the miner at (7.5, 64, 0.5) to block centres: (20.5, 64.5, 3.5) is 13
        // along x and 3 along z, about 13.3 blocks.
        level.destroyBlock(new BlockPos(20, 64, 3), false, p);
        // The creative break must leave the miner wandering, so survival mode is restored before
        // the next break.
        p.setGameMode(GameType.CREATIVE);
        level.destroyBlock(new BlockPos(15, 64, -3), false, p);
        p.setGameMode(GameType.SURVIVAL);
        assertEquals(BlindMinerEntity.WANDER, miner.state());
        // The state is read right after destroyBlock with no tick, so the miner reacts inside the
        // break itself.
        level.destroyBlock(new BlockPos(15, 64, 3), false, p);
        assertEquals(BlindMinerEntity.LISTEN, miner.state());
        // Six ticks of listening pass before the break beside the player turns listening into a
        // chase.
        for (int i = 0; i < 6; i++) level.tick();
        level.destroyBlock(new BlockPos(-1, 64, 0), false, p);
        assertEquals(BlindMinerEntity.CHASE, miner.state());
        assertTrue(until(level, 200, () -> p.getHealth() < 20));
        // The tunnel is only the two-high gap at z 0: both stone blocks there are gone, while the
        // planks above and the stone at z 1 remain.
        assertTrue(level.getBlockState(new BlockPos(4, 64, 0)).isAir() && level.getBlockState(new BlockPos(4, 65, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(4, 66, 0)).is(Blocks.OAK_PLANKS));
        assertTrue(level.getBlockState(new BlockPos(4, 64, 1)).is(Blocks.STONE));
        // The miner's hits leave mining fatigue on the player.
        assertNotNull(p.getEffect(MobEffects.DIG_SLOWDOWN));
        kill(miner, p);
    }

    @Test
    void valleyWolvesRallyAndScatterWhenTheHunterDies() {
        ServerPlayer p = player(22);
        ServerLevel level = p.serverLevel();
        // The player starts 60 blocks away, and the pack's first target is checked after the
        // soldier's attack.
        p.teleportTo(0.5, 64, 60.5);
        List<ValleyWolfEntity> pack = List.of(spawn(level, ModEntities.VALLEY_WOLF, 0.5, 0.5, MobSpawnType.STRUCTURE),
                spawn(level, ModEntities.VALLEY_WOLF, 2.5, 0.5, MobSpawnType.STRUCTURE),
                spawn(level, ModEntities.VALLEY_WOLF, 0.5, 2.5, MobSpawnType.STRUCTURE));
        StainedSoldierEntity soldier = spawn(level, ModEntities.STAINED_SOLDIER, 4.5, 0.5, MobSpawnType.SPAWN_EGG);
        level.tick();
        // One soldier hit on one wolf and a single tick, and all three wolves must target the
        // soldier.
        assertTrue(soldier.doHurtTarget(pack.get(0)));
        level.tick();
        assertTrue(pack.stream().allMatch(w -> w.getTarget() == soldier));
        // With the soldier discarded and the player brought to z 8.5, the hunter's kill below is
        // the event whose effect on the pack is checked.
        soldier.discard();
        p.teleportTo(0.5, 64, 8.5);
        kill(spawn(level, ModEntities.FREISCHUTZ, 0.5, 20.5, MobSpawnType.SPAWN_EGG), p); // his death scatters them
        assertTrue(pack.stream().allMatch(w -> w.getTarget() == null));
        // Without a target, the wolves must go on to hurt the player within 200 ticks.
        assertTrue(until(level, 200, () -> p.getLastHurtByMob() instanceof ValleyWolfEntity));
        pack.forEach(w -> kill(w, p));
    }
}
