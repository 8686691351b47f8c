/*
 * Checks the smoke bomb chain from item to cloud: using the item throws a SmokeBombEntity, which
 * is replaced by a SmokeCloudEntity within two ticks. A soldier hunting from 12 blocks away then
 * loses its target while one two blocks from the player keeps it. field() lays a stone floor and
 * joins a player, hunting() adds a soldier already targeting that player, and around() finds
 * entities within 20 blocks of the player. A second test checks that a cloud spawned for a mob
 * leaves that mob's target alone.
 */
package com.alrotro.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class SmokeCloudEntityTest {
    static ServerPlayer field(String name) {
        ServerLevel level = StandInServer.start(15).overworld();
        // Floor at y 63 over x -6..6 and z -6..16, so both soldiers, at z 0.5 and 12.5, stand on
        // stone; flag 2 only sends the change to clients.
        for (BlockPos b : BlockPos.betweenClosed(-6, 63, -6, 6, 63, 16)) level.setBlock(b, Blocks.STONE.defaultBlockState(), 2);
        return StandInServer.join(level.getServer(), name, 0.5, 64, 0.5);
    }

    static StainedSoldierEntity hunting(ServerPlayer p, double x, double z) {
        StainedSoldierEntity s = ModEntities.STAINED_SOLDIER.get().create(p.level());
        s.moveTo(x, 64, z, 0, 0);
        p.level().addFreshEntity(s);
        s.setTarget(p);
        return s;
    }

    static <T extends Entity> List<T> around(ServerPlayer p, Class<T> type) { return p.level().getEntitiesOfClass(type, p.getBoundingBox().inflate(20)); }

    @Test
    void aThrownBombLandsInSmokeThatMakesDistantMobsLoseTheirTarget() {
        ServerPlayer p = field("thrower");
        ServerLevel level = p.serverLevel();
        StainedSoldierEntity far = hunting(p, 0.5, 12.5), near = hunting(p, 2.5, 0.5);
        ItemStack bombs = new ItemStack(ModItems.SMOKE_BOMB.get(), 3);
        p.setItemSlot(EquipmentSlot.MAINHAND, bombs);
        // Pitch 60 aims steeply downward, and the cloud is then expected to contain the thrower.
        p.setXRot(60);
        bombs.getItem().use(level, p, InteractionHand.MAIN_HAND);
        assertEquals(2, bombs.getCount());
        assertEquals(1, around(p, SmokeBombEntity.class).size());
        level.tick();
        level.tick();
        assertTrue(around(p, SmokeBombEntity.class).isEmpty());
        SmokeCloudEntity cloud = around(p, SmokeCloudEntity.class).get(0);
        assertTrue(cloud.contains(p));
        int lostAt = -1;
        // Records the first tick at which the far soldier has no target; lostAt > 0 requires that
        // this is not the very first tick, and spread(0) shows the cloud had grown by then.
        for (int i = 0; i < 40 && lostAt < 0; i++) {
            level.tick();
            if (far.getTarget() == null) lostAt = i;
        }
        assertTrue(lostAt > 0 && cloud.spread(0) >= 0.5F, "lost at " + lostAt);
        assertSame(p, near.getTarget());
        far.discard();
        near.discard();
        // After the soldiers are gone, ticking LIFE times must be enough for the cloud to remove
        // itself.
        for (int i = 0; i < SmokeCloudEntity.LIFE; i++) level.tick();
        assertTrue(cloud.isRemoved());
    }

    @Test
    void aMobsOwnSmokeBlindsNobody() {
        ServerPlayer p = field("quarry");
        ServerLevel level = p.serverLevel();
        StainedSoldierEntity far = hunting(p, 0.5, 12.5);
        // The soldier itself is passed as the cloud's owner, and it must keep the player as target
        // on each of 60 ticks.
        SmokeCloudEntity.spawn(level, p.position(), far);
        for (int i = 0; i < 60; i++) {
            level.tick();
            assertSame(p, far.getTarget());
        }
    }
}
