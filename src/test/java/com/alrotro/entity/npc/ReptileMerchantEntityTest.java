/*
 * Spawns a reptile merchant at the bottom of a water pool near a player. It checks that within 100
 * ticks the merchant rises above Y 59, takes no target and leaves the player at full health. A
 * 30-point player hit must then kill it within 20 ticks and count in the almanac.
 */
package com.alrotro.entity.npc;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class ReptileMerchantEntityTest {
    @Test
    void keepsThePeaceFloatsAndDies() {
        ServerPlayer p = StandInServer.join(StandInServer.start(26), "customer", 2.5, 60, 0.5);
        ServerLevel level = p.serverLevel();
        // The pool is 7 by 7 from Y 55 to 62 and the merchant starts at 57, so top > 59 means it
        // rose more than two blocks.
        for (BlockPos b : BlockPos.betweenClosed(-3, 55, -3, 3, 62, 3)) level.setBlock(b, Blocks.WATER.defaultBlockState(), 18);
        ReptileMerchantEntity merchant = ModEntities.REPTILE_MERCHANT.get().create(level);
        merchant.moveTo(0.5, 57, 0.5, 0, 0);
        merchant.finalizeSpawn(level, level.getCurrentDifficultyAt(merchant.blockPosition()), MobSpawnType.SPAWN_EGG, null);
        level.addFreshEntity(merchant);
        double top = 0;
        for (int i = 0; i < 100; i++) { level.tick(); top = Math.max(top, merchant.getY()); }
        assertTrue(top > 59, "" + top); // swims up
        assertNull(merchant.getTarget());
        assertEquals(20, p.getHealth());
        assertTrue(merchant.hurt(p.damageSources().playerAttack(p), 30));
        for (int i = 0; i < 20; i++) level.tick();
        assertTrue(merchant.isRemoved());
        assertEquals(1, AlmanacEvents.data(p).killCount("reptile_merchant"));
    }
}
