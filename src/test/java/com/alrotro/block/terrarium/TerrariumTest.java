/*
 * Places each TerrariumSize from its item onto a stone floor and reads the result as a small text
 * picture of the footprint. It then opens the tank's menu, checks the number of substrate slots
 * and shift-clicks an inventory stack into the first one. The second test shows that a footprint
 * with a block in the way refuses placement with FAIL. It also shows that removing the tank block
 * clears its part blocks and drops the substrate it held.
 */
package com.alrotro.block.terrarium;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModItems;
import com.alrotro.registry.ModTerrariums;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class TerrariumTest {
    // The player (at the origin, looking south) uses the size's item on top of the floor block below `at`.
    static InteractionResult place(ServerPlayer p, TerrariumSize size, BlockPos at) {
        // ModTerrariums.ITEM is looked up by size to get that size's item.
        ItemStack stack = new ItemStack(ModTerrariums.ITEM.get(size).get());
        BlockPos floor = at.below();
        return ((BlockItem) stack.getItem()).useOn(new UseOnContext(p.level(), p, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(floor).add(0, 0.5, 0), Direction.UP, floor, false)));
    }

    static ServerPlayer keeper(String name) {
        ServerLevel level = StandInServer.start(17).overworld();
        // The stone floor spans x -4 to 4 and z 0 to 20 at y 63, covering every size's footprint
        // and the player's spot.
        for (BlockPos b : BlockPos.betweenClosed(-4, 63, 0, 4, 63, 20)) level.setBlock(b, Blocks.STONE.defaultBlockState(), 2);
        return StandInServer.join(level.getServer(), name, 0.5, 64, 0.5);
    }

    // The footprint as rows of x from -1 to 1 (T the tank, p a part, . air), nearest row first.
    static String footprint(ServerLevel level, BlockPos clicked) {
        StringBuilder s = new StringBuilder();
        for (int z = 0; z < 2; z++) {
            for (int x = -1; x <= 1; x++) {
                var b = level.getBlockState(clicked.offset(x, 0, z)).getBlock();
                // TerrariumBlock is checked first, so a tank block always shows as T even if it
                // could also match the part check.
                s.append(b instanceof TerrariumBlock ? 'T' : b instanceof TerrariumPartBlock ? 'p' : '.');
            }
            // Each row covers x -1 to 1 and ends with '|'. Row z 0 comes first, then z 1.
            s.append('|');
        }
        return s.toString();
    }

    @Test
    void eachSizePlacesItsTankAroundTheClickedBlockAndOpensItsSubstrateMenu() {
        ServerPlayer p = keeper("keeper");
        ServerLevel level = p.serverLevel();
        // In TerrariumSize.values() order, the first size is a single tank. The second is a tank
        // with one part east of it (x + 1). The third is 3 blocks wide and 2 deep, with the tank
        // at the west end (x - 1). The matching slot counts are 1, 2 and 2.
        String[] expected = {".T.|...|", ".Tp|...|", "Tpp|ppp|"};
        int[] slots = {1, 2, 2};
        for (TerrariumSize size : TerrariumSize.values()) {
            // Placements go at z 3, 7 and 11, 4 blocks apart, so footprints up to 2 deep never
            // touch.
            BlockPos at = new BlockPos(0, 64, 3 + 4 * size.ordinal());
            place(p, size, at);
            assertEquals(expected[size.ordinal()], footprint(level, at), size.id);
            // The large tank's block entity sits at x - 1 from the clicked block, so its menu and
            // substrate are reached there.
            BlockPos anchor = size == TerrariumSize.LARGE ? at.west() : at;
            level.getBlockState(anchor).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(anchor), Direction.NORTH, anchor, false));
            TerrariumMenu menu = (TerrariumMenu) p.containerMenu;
            assertEquals(slots[size.ordinal()], menu.count());
            // Beyond the substrate slots, the menu holds the player's 36 inventory slots (27 main
            // and 9 hotbar).
            assertEquals(slots[size.ordinal()] + 36, menu.slots.size());
            // A shift-click moves the inventory stack into the substrate slot.
            p.getInventory().setItem(9, new ItemStack(ModItems.MAGIC_BULLET.get(), 5));
            // Index count() is the first slot after the substrate slots. The test relies on it
            // holding inventory slot 9, where the stack was just put.
            menu.quickMoveStack(p, menu.count());
            // All 5 items must end up in substrate slot 0, leaving inventory slot 9 empty.
            assertEquals(5, ((TerrariumBlockEntity) level.getBlockEntity(anchor)).substrate().getItem(0).getCount());
            assertTrue(p.getInventory().getItem(9).isEmpty());
        }
    }

    @Test
    void anOccupiedFootprintRefusesAndBreakingClearsPartsAndDropsSubstrate() {
        ServerPlayer p = keeper("mover");
        ServerLevel level = p.serverLevel();
        BlockPos at = new BlockPos(0, 64, 3);
        // The stone at offset (1,0,1) lies inside the large footprint (x -1 to 1, z 0 to 1), so
        // placement fails.
        level.setBlockAndUpdate(at.offset(1, 0, 1), Blocks.STONE.defaultBlockState());
        assertEquals(InteractionResult.FAIL, place(p, TerrariumSize.LARGE, at));
        level.removeBlock(at.offset(1, 0, 1), false);
        place(p, TerrariumSize.LARGE, at);
        BlockPos anchor = at.west();
        ((TerrariumBlockEntity) level.getBlockEntity(anchor)).substrate().setItem(1, new ItemStack(ModItems.MAGIC_BULLET.get(), 3));
        level.removeBlock(anchor, false);
        assertEquals("...|...|", footprint(level, at));
        // The 3 items held in the substrate drop as an item entity within 2 blocks of the removed
        // tank.
        assertEquals(3, level.getEntitiesOfClass(ItemEntity.class, new AABB(anchor).inflate(2)).get(0).getItem().getCount());
    }
}
