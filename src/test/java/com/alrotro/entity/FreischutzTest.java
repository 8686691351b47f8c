/*
 * Plays the Freischutz boss fight from start to finish, then checks his rules one by one. The
 * first test lights the hunter forge at night with a player nearby and follows the boss through
 * intro, hunting shots, the magic bullet, casting at the forge, the wolf pack, the smoke escape
 * and death. The second test sets health and saved data directly to check phase boundaries, when
 * the next round is magic, when wolves come and how much damage he takes while staggered.
 */
package com.alrotro.entity;

import static com.alrotro.entity.StarstainedTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.block.HunterForgeBlock;
import com.alrotro.network.FreischutzCutscenePayload;
import com.alrotro.network.TracerPayload;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class FreischutzTest {
    /**
     * The box where the boss, wolves, bullets and smoke clouds are looked for.
     */
    static final AABB CAMP = new AABB(-24, 60, -24, 24, 70, 24);

    static int traps(ServerLevel level) {
        int n = 0;
        // Counts trap blocks in the camp area between y 62 and 68.
        for (BlockPos b : BlockPos.betweenClosed(-20, 62, -20, 20, 68, 20)) if (level.getBlockState(b).is(ModBlocks.HUNTER_TRAP.get())) n++;
        return n;
    }

    static List<Integer> tracers(ServerPlayer p) {
        // The hit value of each tracer payload sent to the player, in send order.
        return p.connection.sent.stream().filter(o -> o instanceof TracerPayload).map(o -> ((TracerPayload) o).hit()).toList();
    }

    @Test
    void freischutzFightFromTheForge() {
        ServerPlayer p = player(22);
        ServerLevel level = p.serverLevel();
        for (BlockPos b : BlockPos.betweenClosed(-20, 63, -20, 20, 63, 20)) level.setBlock(b, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        BlockPos forge = new BlockPos(0, 64, 0);
        level.setBlock(forge, ModBlocks.HUNTER_FORGE.get().defaultBlockState(), 3);
        // Night time of day, with the player 8 blocks from the forge, must bring the boss within
        // 40 ticks.
        level.setDayTime(14000);
        p.teleportTo(0.5, 64, -8.5);
        assertTrue(until(level, 40, () -> !level.getEntitiesOfClass(FreischutzEntity.class, CAMP).isEmpty()));
        FreischutzEntity f = level.getEntitiesOfClass(FreischutzEntity.class, CAMP).get(0);
        assertTrue(level.getBlockState(forge).getValue(HunterForgeBlock.LIT));
        assertEquals(FreischutzEntity.INTRO, f.hunterState());
        assertTrue(p.connection.sent.stream().anyMatch(o -> o instanceof FreischutzCutscenePayload c && c.bossId() == f.getId()));
        // During the intro he takes no damage.
        assertFalse(f.hurt(p.damageSources().playerAttack(p), 10));
        // The opener ends with a harmless warning shot; then aimed shots hit for 9.
        assertTrue(until(level, 150, () -> f.hunterState() == FreischutzEntity.HUNT));
        // Only one tracer so far, the warning shot, and the player is untouched.
        assertEquals(List.of(1), tracers(p));
        assertEquals(20, p.getHealth());
        assertTrue(until(level, 200, () -> p.getHealth() < 20));
        // One aimed hit takes 9 of the 20 health.
        assertEquals(11, p.getHealth(), 1e-4);
        assertEquals(List.of(1, 2), tracers(p));
        assertEquals(6, f.magicRounds());
        // The last round is the magic one: a homing bullet for 16; then he walks to the forge and casts 7 more.
        assertTrue(until(level, 800, () -> {
            // Health is reset on every check so the player lives until the magic bullet appears.
            p.setHealth(20);
            return !level.getEntitiesOfClass(MagicBulletEntity.class, CAMP).isEmpty();
        }));
        assertEquals(0, f.magicRounds());
        assertTrue(until(level, 100, () -> p.getHealth() < 20));
        // The magic bullet takes 16: 20 down to 4.
        assertEquals(4, p.getHealth(), 1e-4);
        p.setHealth(20);
        assertTrue(until(level, 300, () -> f.hunterState() == FreischutzEntity.CAST));
        assertTrue(until(level, 200, () -> f.hunterState() == FreischutzEntity.HUNT));
        // The cast loads 7 magic rounds and leaves traps in the camp.
        assertEquals(7, f.magicRounds());
        assertTrue(traps(level) > 0);
        // Phase two brings the wolf pack, led by one alpha.
        f.setHealth(f.getMaxHealth() * 0.6F);
        level.tick();
        List<ValleyWolfEntity> pack = level.getEntitiesOfClass(ValleyWolfEntity.class, CAMP);
        // Three or four wolves, exactly one alpha, all targeting the player.
        assertTrue(pack.size() >= 3 && pack.size() <= 4);
        assertEquals(1, pack.stream().filter(ValleyWolfEntity::isAlpha).count());
        assertTrue(pack.stream().allMatch(w -> w.getTarget() == p));
        // Hit up close, he may vanish in smoke to a spot 10-20 blocks off.
        p.teleportTo(f.getX() + 3, f.getY(), f.getZ());
        // Up to 40 hits of 1, each after clearing invulnerability so it lands, until a smoke cloud
        // appears.
        for (int i = 0; i < 40 && level.getEntitiesOfClass(SmokeCloudEntity.class, CAMP).isEmpty(); i++) {
            f.invulnerableTime = 0;
            assertTrue(f.hurt(p.damageSources().playerAttack(p), 1));
        }
        assertFalse(level.getEntitiesOfClass(SmokeCloudEntity.class, CAMP).isEmpty());
        assertTrue(f.distanceTo(p) >= 10);
        // His death scatters the pack, clears the traps and puts the forge out for good.
        kill(f, p);
        assertTrue(pack.stream().allMatch(w -> w.getTarget() == null));
        assertEquals(0, traps(level));
        assertFalse(level.getBlockState(forge).getValue(HunterForgeBlock.LIT));
        // Forty more ticks must not light the forge again.
        for (int i = 0; i < 40; i++) level.tick();
        assertFalse(level.getBlockState(forge).getValue(HunterForgeBlock.LIT));
        assertTrue(level.getEntitiesOfClass(FreischutzEntity.class, CAMP).isEmpty());
    }

    @Test
    void phaseThresholdsAndStaggerDamage() {
        ServerPlayer p = player(221);
        ServerLevel level = p.serverLevel();
        FreischutzEntity f = spawn(level, ModEntities.FREISCHUTZ, 0.5, 30.5, MobSpawnType.SPAWN_EGG);
        float max = f.getMaxHealth();
        // Pairs of health percent and expected phase: 60 percent already counts as phase two and
        // 30 percent as phase three.
        int[][] phases = {{61, 1}, {60, 2}, {31, 2}, {30, 3}};
        for (int[] c : phases) {
            f.setHealth(max * c[0] / 100F);
            assertEquals(c[1], f.phase(), c[0] + "%");
        }
        CompoundTag saved = new CompoundTag();
        // With 2 rounds loaded at the 30 percent health the loop ended on, the next round is
        // magic; at 50 percent it is not.
        saved.putInt("Rounds", 2);
        f.load(saved);
        assertTrue(f.nextIsMagic());
        f.setHealth(max * 0.5F);
        assertFalse(f.nextIsMagic());
        // In phase two one tick brings at least three wolves within 8 blocks.
        level.tick();
        int wolves = level.getEntitiesOfClass(ValleyWolfEntity.class, f.getBoundingBox().inflate(8)).size();
        assertTrue(wolves >= 3);
        f.setHealth(max * 0.2F);
        level.tick();
        // Phase three adds no further wolves.
        assertEquals(wolves, level.getEntitiesOfClass(ValleyWolfEntity.class, f.getBoundingBox().inflate(8)).size());
        saved.putInt("State", FreischutzEntity.STAGGER);
        saved.putInt("Rounds", 0);
        f.load(saved);
        assertEquals(FreischutzEntity.STAGGER, f.hunterState());
        float hp = f.getHealth();
        f.invulnerableTime = 0;
        assertTrue(f.hurt(p.damageSources().playerAttack(p), 10));
        // A hit of 10 while staggered takes 15, one and a half times the damage.
        assertEquals(hp - 15, f.getHealth(), 1e-4);
    }
}
