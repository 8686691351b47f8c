/*
 * Places building blocks the way a player would, by clicking a block item onto a face, and checks
 * the resulting block states. The first part pins exact states for the torch, the lantern, stairs,
 * slabs and a statue's shape. The loop then places every chess and kingdom block item on a fresh
 * floor block and checks that it produced its own block.
 */
package com.alrotro.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class BuildingBlocksTest {
    // The player (looking south) uses the item on a face of the block at `on`, at height `y` of that face; answers what it placed.
    static BlockState place(ServerPlayer p, Item item, BlockPos on, Direction face, double y) {
        ItemStack stack = new ItemStack(item);
        // y picks the height on the face: 1 is the top edge, 0.5 the middle and 0 the bottom.
        // Example: the NORTH face of (0, 64, 4) at y 0.5 is hit at (0.5, 64.5, 4.0).
        Vec3 hit = Vec3.atCenterOf(on).add(face.getStepX() * 0.5, y - 0.5 + face.getStepY() * 0.5, face.getStepZ() * 0.5);
        ((BlockItem) item).useOn(new UseOnContext(p.level(), p, InteractionHand.MAIN_HAND, stack, new BlockHitResult(hit, face, on, false)));
        // Returns the block beside on across the clicked face, which is where the item places.
        return p.level().getBlockState(on.relative(face));
    }

    @Test
    void torchLanternStatuesAndBuildingBlocksPlaceWithTheirStates() {
        ServerLevel level = StandInServer.start(18).overworld();
        ServerPlayer p = StandInServer.join(level.getServer(), "mason", 0.5, 64, 0.5);
        // The clicks on stone and other use different faces, so no two placements land on the same
        // position.
        BlockPos stone = new BlockPos(0, 64, 4), other = new BlockPos(4, 64, 4);
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(other, Blocks.STONE.defaultBlockState());
        BlockState torch = place(p, ModItems.STARLIGHT_TORCH.get(), stone, Direction.UP, 1);
        assertTrue(torch.is(ModBlocks.STARLIGHT_TORCH.get()));
        assertEquals(ModBlocks.TORCH_LIGHT, torch.getLightEmission());
        // On a side face the torch becomes the wall torch, facing away from the block, here north.
        assertEquals(ModBlocks.STARLIGHT_WALL_TORCH.get().defaultBlockState().setValue(WallTorchBlock.FACING, Direction.NORTH),
                place(p, ModItems.STARLIGHT_TORCH.get(), stone, Direction.NORTH, 0.5));
        assertTrue(place(p, ModItems.STARLIGHT_LANTERN.get(), stone, Direction.DOWN, 0).getValue(LanternBlock.HANGING));
        assertFalse(place(p, ModItems.STARLIGHT_LANTERN.get(), stone, Direction.EAST, 0.5).getValue(LanternBlock.HANGING));
        // A high click (0.8) on a side face gives the top half. The facing follows the player, who
        // looks south.
        BlockState stairs = place(p, ModItems.KINGDOM_STONE_BRICK_STAIRS.get(), stone, Direction.WEST, 0.8);
        assertEquals(Direction.SOUTH, stairs.getValue(StairBlock.FACING));
        assertEquals(Half.TOP, stairs.getValue(StairBlock.HALF));
        assertEquals(Half.BOTTOM, place(p, ModItems.BLACK_CHESS_BRICK_STAIRS.get(), other, Direction.UP, 1).getValue(StairBlock.HALF));
        // A low click (0.3) on a side face gives a bottom slab, and a click from below gives a top
        // slab.
        assertEquals(SlabType.BOTTOM, place(p, ModItems.WHITE_CHESS_BRICK_SLAB.get(), stone, Direction.SOUTH, 0.3).getValue(SlabBlock.TYPE));
        assertEquals(SlabType.TOP, place(p, ModItems.KINGDOM_STONE_BRICK_SLAB.get(), other, Direction.DOWN, 0).getValue(SlabBlock.TYPE));
        // The statue's shape reaches 11/16 of a block high.
        assertEquals(11 / 16.0, place(p, ModItems.BLACK_PAWN_STATUE.get(), other, Direction.WEST, 0.5).getShape(level, other).bounds().maxY, 1e-9);

        // Every other chess and kingdom block places itself on the floor.
        int x = 10;
        for (Item item : BuiltInRegistries.ITEM) {
            // Only block items whose registry path contains chess_stone, chess_brick,
            // chess_checker, kingdom or statue are placed.
            if (!(item instanceof BlockItem bi) || !BuiltInRegistries.ITEM.getKey(item).getPath().matches(".*(chess_(stone|brick|checker)|kingdom|statue).*")) continue;
            // Floors sit two blocks apart on x starting at 12, one block below where each item is
            // placed.
            BlockPos floor = new BlockPos(x += 2, 63, 0);
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            Block placed = place(p, item, floor, Direction.UP, 1).getBlock();
            assertSame(bi.getBlock(), placed, item::toString);
        }
        // x starts at 10 and grows by 2 for each match, so x > 40 needs at least 16 matching
        // items.
        assertTrue(x > 40);
    }
}
