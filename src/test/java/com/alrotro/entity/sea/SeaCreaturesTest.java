/*
 * Tests the jellyfish, glass jellyfish and sea otter in a small sea. The first test checks how
 * they move in and out of water, that each survives a light hit and dies from a heavy one, and
 * that every kill is counted once in the killing player's almanac data. The second test checks
 * that the spawn placement registered for each type accepts only its own kind of spot. Both tests
 * build the same pool through swimmer(), and spawn() adds each mob the way a spawn egg would.
 */
package com.alrotro.entity.sea;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.registry.ModEntities;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import org.junit.jupiter.api.Test;

class SeaCreaturesTest {
    // A fresh server and a player at the edge of a 17x17 sea of water from y 55 up to the surface at y 62.
    static ServerPlayer swimmer() {
        ServerPlayer p = StandInServer.join(StandInServer.start(26), "swimmer", 8.5, 63, 8.5);
        // Flag 18 is 2 (send the change to clients) plus 16 (skip shape updates to neighbours), so
        // the water blocks are placed without neighbour reactions; the range is inclusive, giving
        // 17 by 17 columns 8 blocks deep.
        for (BlockPos b : BlockPos.betweenClosed(-8, 55, -8, 8, 62, 8)) p.level().setBlock(b, Blocks.WATER.defaultBlockState(), 18);
        return p;
    }

    /**
     * The mob is moved before finalizeSpawn because the difficulty passed in is read at the mob's
     * block position; it is added to the level only after it has been initialised.
     */
    static <T extends Mob> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T mob = type.create(level);
        mob.moveTo(x, y, z, 0, 0);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.SPAWN_EGG, null);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void driftSwimAndDieAsTheAlmanacRecords() {
        ServerPlayer p = swimmer();
        ServerLevel level = p.serverLevel();
        JellyfishEntity jelly = spawn(ModEntities.JELLYFISH.get(), level, 0.5, 57, 0.5);
        // At x 20.5 this jellyfish is well past the pool's edge at x 8, so it starts in open air.
        JellyfishEntity stranded = spawn(ModEntities.JELLYFISH.get(), level, 20.5, 70, 0.5);
        GlassJellyfishEntity glass = spawn(ModEntities.GLASS_JELLYFISH.get(), level, -4.5, 56, 0.5);
        SeaOtterEntity otter = spawn(ModEntities.SEA_OTTER.get(), level, 4.5, 58, 0.5);
        for (int i = 0; i < 40; i++) level.tick();
        assertTrue(jelly.getY() > 57.2 && glass.getY() > 56.2, jelly.getY() + " " + glass.getY()); // a pulse lifts them in water
        assertEquals(70, stranded.getY()); // but not out of it
        assertTrue(otter.getY() > 59, "" + otter.getY()); // the otter floats up
        List<Mob> all = List.of(jelly, glass, otter);
        for (Mob mob : all) {
            // Each hurt must register and leave the mob alive, so each creature has more than 3
            // health.
            assertTrue(mob.hurt(p.damageSources().playerAttack(p), 3));
            assertFalse(mob.isDeadOrDying());
        }
        // Waiting 20 ticks lets the hurt invulnerability from the first hit run out before the
        // killing blow.
        for (int i = 0; i < 20; i++) level.tick();
        for (Mob mob : all) mob.hurt(p.damageSources().playerAttack(p), 20);
        // A dead living entity is removed once its 20-tick death animation ends, so isRemoved is
        // checked only after these ticks.
        for (int i = 0; i < 20; i++) level.tick();
        for (Mob mob : all) assertTrue(mob.isRemoved());
        var kills = AlmanacEvents.data(p);
        // A count of exactly 1 for each key shows every kill is recorded under its own creature's
        // name and none is counted twice.
        assertEquals(List.of(1, 1, 1), List.of(kills.killCount("jellyfish"), kills.killCount("glass_jellyfish"), kills.killCount("sea_otter")));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void spawnRulesPlaceEachCreatureInItsWater() {
        ServerLevel level = swimmer().serverLevel();
        // The placements are read from the registration event the loader fires and are looked up
        // below by entity type.
        var placements = StandInLoader.start(false).event(RegisterSpawnPlacementsEvent.class).getPlacements();
        // Deep water, the top water block, the air on the surface, dry air away from the sea.
        BlockPos[] spots = {new BlockPos(0, 60, 0), new BlockPos(0, 62, 0), new BlockPos(0, 63, 0), new BlockPos(20, 63, 0)};
        List<String> allowed = new ArrayList<>();
        for (EntityType<?> type : List.of(ModEntities.JELLYFISH.get(), ModEntities.GLASS_JELLYFISH.get(), ModEntities.SEA_OTTER.get())) {
            var placement = placements.get(type);
            StringBuilder row = new StringBuilder();
            for (BlockPos pos : spots) {
                // A spot counts only if the placement type accepts the position and the predicate
                // also passes for a natural spawn; the cast is needed because
                // placement.predicate() is untyped here.
                boolean ok = placement.type().isSpawnPositionOk(level, pos, type)
                        && ((SpawnPlacements.SpawnPredicate) placement.predicate()).test(type, level, MobSpawnType.NATURAL, pos, level.getRandom());
                row.append(ok ? 'y' : '-');
            }
            allowed.add(row.toString());
        }
        // Rows follow the type list and columns follow spots: jellyfish in deep and top water,
        // glass jellyfish only in deep water, the otter only in the air on the surface, and none
        // in dry air.
        assertEquals(List.of("yy--", "y---", "--y-"), allowed);
    }
}
