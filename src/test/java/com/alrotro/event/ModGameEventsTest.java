/*
 * Tests two game-event rules on a running server. The first checks how a worn hunter cloak and
 * sneaking each scale how visible a player is to a stained soldier. The second checks that
 * cutscene protection gained near Kael does not survive the server stopping, so a player of the
 * same name on the next server takes damage normally.
 */
package com.alrotro.event;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.KaelEntity;
import com.alrotro.entity.StainedSoldierEntity;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class ModGameEventsTest {
    @Test
    void theHunterCloakCutsHowVisibleTheWearerIsAndSneakingMore() {
        MinecraftServer server = StandInServer.start(12);
        ServerPlayer p = StandInServer.join(server, "stalker", 0.5, 64, 0.5);
        StainedSoldierEntity watcher = ModEntities.STAINED_SOLDIER.get().create(server.overworld());
        // Index bit 1 selects the cloak (i of 2 or more) and bit 0 selects sneaking (odd i),
        // giving bare, sneaking, cloaked, and cloaked with sneaking.
        double[] seen = new double[4];
        for (int i = 0; i < 4; i++) {
            p.setItemSlot(EquipmentSlot.CHEST, i < 2 ? ItemStack.EMPTY : new ItemStack(ModItems.HUNTER_CLOAK.get()));
            p.setShiftKeyDown(i % 2 == 1);
            seen[i] = p.getVisibilityPercent(watcher);
        }
        // Sneaking alone gives 0.8 and the cloak alone gives 0.7, while both together give 0.8 ×
        // 0.45 = 0.36, so the cloak cuts a sneaking wearer's visibility further than a standing
        // one's.
        assertArrayEquals(new double[] {1.0, 0.8, 0.7, 0.8 * 0.45}, seen, 1e-9);
    }

    @Test
    void stoppingTheServerEndsKaelsCutsceneProtectionBeforeTheNextWorld() {
        MinecraftServer server = StandInServer.start(23);
        ServerLevel level = server.overworld();
        KaelEntity kael = ModEntities.KAEL.get().create(level);
        kael.moveTo(0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(kael);
        ServerPlayer p = StandInServer.join(server, "witness", 0.5, 64, 3.5);
        // Ten ticks with the player 3 blocks from Kael are enough for protection to apply.
        for (int i = 0; i < 10; i++) level.tick();
        assertTrue(KaelEntity.isCutsceneProtected(p));
        StandInServer.stop(server);

        ServerPlayer again = StandInServer.join(StandInServer.start(24), "witness", 0.5, 64, 3.5);
        assertTrue(again.hurt(again.damageSources().generic(), 3));
        // Health goes from 20 to 17, so the full 3 damage landed and no protection carried over to
        // the new server.
        assertEquals(17, again.getHealth());
    }
}
