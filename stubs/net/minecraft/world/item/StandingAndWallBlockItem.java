// Stand-in for Minecraft's StandingAndWallBlockItem (host API; see README).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

// Places the standing block when clicked on the face opposite the attachment direction, else the wall
// block (falling back to the standing one).
public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext ctx) {
        // Minecraft instead tries the player's looking directions in turn and checks that each
        // state can survive there.
        BlockState wall = ctx.getClickedFace() == attachmentDirection.getOpposite() ? null : wallBlock.getStateForPlacement(ctx);
        return wall != null ? wall : getBlock().getStateForPlacement(ctx);
    }
}
