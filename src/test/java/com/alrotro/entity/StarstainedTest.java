/*
 * Holds the static helpers the other entity tests import, and checks the truce among Starstained
 * mobs. They hunt the player but cannot hurt, hit or target each other, while hits and targeting
 * between one of them and a valley wolf still work. spawn() creates, positions, finalizes and adds
 * a mob; until() ticks toward a condition; player() starts a server from a seed and joins one
 * player; kill() lands a lethal player hit and waits for removal.
 */
package com.alrotro.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModEntities;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class StarstainedTest {
    // A mob of the type made, placed and finalized the way the mod's own spawners do it, at (x, 64, z).
    static <T extends Mob> T spawn(ServerLevel level, Supplier<EntityType<T>> type, double x, double z, MobSpawnType why) {
        T mob = type.get().create(level);
        // Positioned before finalizeSpawn, so the difficulty is read at the final block, and added
        // to the level last.
        mob.moveTo(x, 64, z, 0, 0);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), why, null);
        level.addFreshEntity(mob);
        return mob;
    }

    // Ticks the level until the condition holds (at most max ticks); answers whether it held.
    static boolean until(ServerLevel level, int max, BooleanSupplier done) {
        // The condition is checked before each tick and once more at the end, so one that is
        // already true costs no ticks, and a max of 0 only checks it.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) level.tick();
        return done.getAsBoolean();
    }

    static ServerPlayer player(long seed) {
        MinecraftServer server = StandInServer.start(seed);
        return StandInServer.join(server, "quarry", 0.5, 64, 0.5);
    }

    // The player's kill: the mob dies and its body is gone 20 ticks later.
    static void kill(Mob mob, ServerPlayer by) {
        // 1000 player damage must be accepted and fatal; then up to 20 ticks pass for the death to
        // finish and the body to be removed.
        assertTrue(mob.hurt(by.damageSources().playerAttack(by), 1000));
        assertTrue(mob.isDeadOrDying());
        until(by.serverLevel(), 20, mob::isRemoved);
        assertTrue(mob.isRemoved());
    }

    @Test
    void starstainedHuntThePlayerNeverEachOther() {
        ServerPlayer p = player(19);
        ServerLevel level = p.serverLevel();
        List<Mob> mobs = List.of(spawn(level, ModEntities.ECHO, 4, 4, MobSpawnType.SPAWN_EGG),
                spawn(level, ModEntities.STAINED_SOLDIER, 5, 4, MobSpawnType.SPAWN_EGG),
                spawn(level, ModEntities.WRAITH, 6, 4, MobSpawnType.SPAWN_EGG),
                spawn(level, ModEntities.CRAWLING_WRAITH, 7, 4, MobSpawnType.SPAWN_EGG));
        // Each takes the player as target and some hit lands; the player is healed so that all four get there.
        java.util.Set<Mob> hunting = new java.util.HashSet<>();
        // A one-element array lets the lambda record that a hit landed.
        boolean[] hurt = {false};
        assertTrue(until(level, 400, () -> {
            // hunting is a set, so a mob counted once stays counted even if it later changes
            // target.
            mobs.stream().filter(m -> m.getTarget() == p).forEach(hunting::add);
            if (p.getHealth() < 20) { hurt[0] = true; p.setHealth(20); }
            return hunting.size() == mobs.size() && hurt[0];
        }), () -> hunting.toString());
        p.setHealth(20);
        // Every mob points at the player before the pairs are tried, so a refused retarget shows
        // as the target staying p.
        mobs.forEach(m -> m.setTarget(p));
        for (Mob a : mobs)
            for (Mob b : mobs) {
                if (a == b) continue;
                assertFalse(b.hurt(a.damageSources().mobAttack(a), 4));
                assertFalse(a.doHurtTarget(b));
                a.setTarget(b);
                assertSame(p, a.getTarget());
            }
        // No truce hit took any health.
        mobs.forEach(m -> assertEquals(m.getMaxHealth(), m.getHealth()));
        mobs.forEach(m -> kill(m, p));
    }

    @Test
    void truceHoldsOnlyBetweenTwoStarstained() {
        ServerLevel level = player(191).serverLevel();
        WraithEntity wraith = spawn(level, ModEntities.WRAITH, 3, 3, MobSpawnType.SPAWN_EGG);
        ValleyWolfEntity wolf = spawn(level, ModEntities.VALLEY_WOLF, 9, 9, MobSpawnType.SPAWN_EGG);
        // A wraith's own attack on itself is outside the truce and lands.
        assertTrue(wraith.hurt(wraith.damageSources().mobAttack(wraith), 4));
        // Reset so the next 4-point hit is not blocked by hurt time from the last.
        wraith.invulnerableTime = 0;
        assertTrue(wraith.hurt(level.damageSources().magic(), 4));
        wraith.invulnerableTime = 0;
        assertTrue(wraith.hurt(wolf.damageSources().mobAttack(wolf), 4));
        // The wolf is hit only once, so it needs no reset.
        assertTrue(wolf.hurt(wraith.damageSources().mobAttack(wraith), 4));
        wraith.setTarget(wolf);
        assertSame(wolf, wraith.getTarget());
        wolf.setTarget(wraith);
        assertSame(wraith, wolf.getTarget());
    }
}
