/*
 * Places terrarium blocks shifted from the clicked spot: with a player, the clicked position is
 * moved back by an offset built from the player's reversed facing and half the terrarium's width
 * and depth.
 */
package com.alrotro.item;

import com.alrotro.block.terrarium.TerrariumBlock;
import com.alrotro.block.terrarium.TerrariumSize;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;

public class TerrariumItem extends BlockItem {
    private final TerrariumSize size;

    public TerrariumItem(TerrariumBlock block, Properties props) {
        super(block, props);
        size = block.size;
    }

    @Override
    public InteractionResult place(BlockPlaceContext ctx) {
        if (ctx.getPlayer() == null) return super.place(ctx);
        // Integer halves of size minus one, e.g. w 3 and d 5 give 1 and 2.
        var offset = TerrariumBlock.offset(ctx.getHorizontalDirection().getOpposite(), (size.w - 1) / 2, 0, (size.d - 1) / 2);
        // A zero offset keeps the original context.
        if (offset.equals(BlockPos.ZERO)) return super.place(ctx);
        return super.place(BlockPlaceContext.at(ctx, ctx.getClickedPos().subtract(offset), ctx.getClickedFace()));
    }
}
