/*
 * Builds a 3x3 sealed gate in the plane z 3 (x -1 to 1, y 64 to 66) with its lock block at the
 * centre. A single gate block stands apart at x 3, leaving the air at x 2 between them. A
 * bare-hand use shows the locked message. The captain's key is used up in survival, shows the
 * unsealed message and clears the gate in timed waves, while the lone block stays. The second test
 * checks that other items pass to the default interaction, and that creative use, or using the key
 * on a gate that is already opening, takes no key.
 */
package com.alrotro.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class SealedGateBlockTest {
    /**
     * LOCK is the centre of the 3x3 gate. LONE is not adjacent to the gate.
     */
    static final BlockPos LOCK = new BlockPos(0, 65, 3), LONE = new BlockPos(3, 64, 3);

    // A 3x3 gate around its lock block, and one gate block standing apart.
    static ServerPlayer gate(String name) {
        ServerLevel level = StandInServer.start(13).overworld();
        // betweenClosed includes both corners, giving the nine positions of the gate.
        for (BlockPos b : BlockPos.betweenClosed(-1, 64, 3, 1, 66, 3))
            level.setBlockAndUpdate(b, (b.equals(LOCK) ? ModBlocks.SEALED_GATE_LOCK : ModBlocks.SEALED_GATE).get().defaultBlockState());
        level.setBlockAndUpdate(LONE, ModBlocks.SEALED_GATE.get().defaultBlockState());
        return StandInServer.join(level.getServer(), name, 0.5, 64, 0.5);
    }

    static int gateBlocks(ServerLevel level) {
        int n = 0;
        // Counts the gate's remaining SealedGateBlock positions; this is 9 before unsealing and 0
        // once it is fully open.
        for (BlockPos b : BlockPos.betweenClosed(-1, 64, 3, 1, 66, 3)) if (level.getBlockState(b).getBlock() instanceof SealedGateBlock) n++;
        return n;
    }

    static ItemInteractionResult useKey(ServerPlayer p, ItemStack key) {
        p.setItemSlot(EquipmentSlot.MAINHAND, key);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(LOCK), Direction.NORTH, LOCK, false);
        return p.level().getBlockState(LOCK).useItemOn(key, p.level(), p, InteractionHand.MAIN_HAND, hit);
    }

    @Test
    void theCaptainsKeyUnsealsTheWholeGateOverTicksAndABareHandIsLocked() {
        ServerPlayer p = gate("captain");
        ServerLevel level = p.serverLevel();
        level.getBlockState(LOCK).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(LOCK), Direction.NORTH, LOCK, false));
        // p.shown records the messages shown to the player in order, so index 0 is the first
        // message.
        assertEquals("block.hunters_almanac.sealed_gate.locked", p.shown.get(0).getString());
        ItemStack key = new ItemStack(ModItems.GUARD_CAPTAIN_KEY.get());
        useKey(p, key);
        // In survival the key stack is used up by the single use.
        assertTrue(key.isEmpty());
        assertEquals("block.hunters_almanac.sealed_gate.unsealed", p.shown.get(1).getString());
        // The lock opens after 4 ticks, its neighbours 3 ticks later, the corners after 3 more.
        int[] left = new int[10];
        for (int i = 0; i < 10; i++) { level.tick(); left[i] = gateBlocks(level); }
        // Trace: after ticks 1 to 3, all 9 blocks remain. Tick 4 removes the lock, leaving 8. Tick
        // 7 removes its four edge neighbours, leaving 4. Tick 10 removes the four corners, leaving
        // 0.
        assertArrayEquals(new int[] {9, 9, 9, 8, 8, 8, 4, 4, 4, 0}, left);
        assertInstanceOf(SealedGateBlock.class, level.getBlockState(LONE).getBlock());
    }

    @Test
    void otherItemsPassOpeningGatesTakeNoKeyAndCreativeKeepsIt() {
        ServerPlayer p = gate("builder");
        // Any item other than the key lets the block's empty-hand interaction run instead.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, useKey(p, new ItemStack(ModItems.MAGIC_BULLET.get())));
        p.setGameMode(GameType.CREATIVE);
        ItemStack key = new ItemStack(ModItems.GUARD_CAPTAIN_KEY.get());
        useKey(p, key);
        // The first creative use starts the opening. A second use on the opening gate returns
        // CONSUME, and the key count stays at 1.
        assertEquals(ItemInteractionResult.CONSUME, useKey(p, key));
        assertEquals(1, key.getCount());
        p.setGameMode(GameType.SURVIVAL);
        // Back in survival, a use while the gate is already opening still takes no key.
        useKey(p, key);
        assertEquals(1, key.getCount());
        // Across all four key uses only one message reached the player.
        assertEquals(1, p.shown.size());
    }
}
