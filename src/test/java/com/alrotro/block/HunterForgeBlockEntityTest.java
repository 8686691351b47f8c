/*
 * Checks when the hunter forge altar lights and what it summons. A survival player near it at
 * night lights it and brings exactly one boss, and that player receives a cutscene payload naming
 * the boss and themselves. At dawn, with no player left, the boss is removed and the altar goes
 * out. The next night the boss returns without a cutscene, and once he is defeated the altar stays
 * out. The second test shows that daytime, creative and spectator players, and a survival player
 * 25 blocks away summon nothing. It also shows that night alone lights the altar, but the boss
 * only appears when a survival player comes within 15 blocks.
 */
package com.alrotro.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.FreischutzEntity;
import com.alrotro.network.FreischutzCutscenePayload;
import com.alrotro.registry.ModBlocks;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class HunterForgeBlockEntityTest {
    static final BlockPos FORGE = new BlockPos(0, 64, 0);

    // The altar on a stone clearing at the given time of day.
    static ServerLevel camp(long dayTime) {
        // Lays a 41x41 stone floor at y 63 around the forge. Flag 2 sends the changes to clients
        // without neighbour updates.
        ServerLevel level = StandInServer.start(14).overworld();
        for (BlockPos b : BlockPos.betweenClosed(-20, 63, -20, 20, 63, 20)) level.setBlock(b, Blocks.STONE.defaultBlockState(), 2);
        level.setBlockAndUpdate(FORGE, ModBlocks.HUNTER_FORGE.get().defaultBlockState());
        // In vanilla day time, 13000 falls in the night, 6000 at midday and 23500 near dawn.
        level.setDayTime(dayTime);
        return level;
    }

    static void tick(ServerLevel level, int n) { for (int i = 0; i < n; i++) level.tick(); }
    static boolean lit(ServerLevel level) { return level.getBlockState(FORGE).getValue(HunterForgeBlock.LIT); }
    /**
     * Counts bosses within 64 blocks of the forge, so a boss that has been removed no longer
     * appears.
     */
    static List<FreischutzEntity> bosses(ServerLevel level) { return level.getEntitiesOfClass(FreischutzEntity.class, new AABB(FORGE).inflate(64)); }

    @Test
    void nightSummonsWithTheCutsceneDawnSendsTheIdleBossAwayAndDefeatPutsItOut() {
        ServerLevel level = camp(13000);
        ServerPlayer p = StandInServer.join(level.getServer(), "hunter", 5.5, 64, 0.5);
        tick(level, 20);
        assertTrue(lit(level));
        FreischutzEntity boss = bosses(level).get(0);
        assertEquals(1, bosses(level).size());
        FreischutzCutscenePayload c = p.connection.sent.stream().filter(FreischutzCutscenePayload.class::isInstance)
                .map(FreischutzCutscenePayload.class::cast).findFirst().orElseThrow();
        assertEquals(List.of(boss.getId(), p.getId()), List.of(c.bossId(), c.targetId()));
        assertEquals(-13.5, c.x());

        // With the player gone the boss is idle, which is the case that dawn must send away.
        StandInServer.leave(p);
        level.setDayTime(23500);
        // 600 ticks is 30 s of game time after the jump to dawn.
        tick(level, 600);
        assertFalse(lit(level));
        assertTrue(boss.isRemoved());
        assertTrue(bosses(level).isEmpty());

        // He returns the next night, without the cutscene; once he is beaten the altar stays out.
        p = StandInServer.join(level.getServer(), "hunter", 5.5, 64, 0.5);
        level.setDayTime(13000);
        tick(level, 20);
        boss = bosses(level).get(0);
        // The joined player is new, so an empty payload list shows that no cutscene was sent for
        // this second summoning.
        assertTrue(p.connection.sent.stream().noneMatch(FreischutzCutscenePayload.class::isInstance));
        // 1000 damage is enough to defeat the boss in one hit. The following 100 ticks let the
        // altar react.
        boss.hurt(p.damageSources().playerAttack(p), 1000);
        tick(level, 100);
        assertFalse(lit(level));
        assertTrue(bosses(level).isEmpty());
    }

    @Test
    void onlyASurvivalPlayerWithinRangeAtNightWakesIt() {
        ServerLevel level = camp(6000);
        StandInServer.join(level.getServer(), "builder", 5.5, 64, 0.5).setGameMode(GameType.CREATIVE);
        StandInServer.join(level.getServer(), "ghost", 0.5, 64, 5.5).setGameMode(GameType.SPECTATOR);
        // At x 25.5 this survival player is 25 blocks from the forge, out of range. The teleport
        // to 15.5 brings them within range.
        ServerPlayer far = StandInServer.join(level.getServer(), "walker", 25.5, 64, 0.5);
        tick(level, 20);
        assertFalse(lit(level));
        level.setDayTime(13000);
        tick(level, 20);
        assertTrue(lit(level));
        assertTrue(bosses(level).isEmpty());
        far.teleportTo(15.5, 64, 0.5);
        tick(level, 20);
        assertEquals(1, bosses(level).size());
    }
}
