// Stand-in for Minecraft's BlockPlaceContext (host API; see README).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Placement goes into the clicked block when it can be replaced, else next to it on the clicked face.
public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        this(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getClickLocation(), ctx.getClickedFace(), ctx.getHitPos());
    }

    private BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, Vec3 click, Direction face, BlockPos pos) {
        super(level, player, hand, stack, click, face, pos);
        // Minecraft passes this context to canBeReplaced, so the held item can decide; here only
        // the block state decides.
        replaceClicked = level.getBlockState(pos).canBeReplaced();
    }

    // A context aimed at pos, clicked on the given face.
    public static BlockPlaceContext at(BlockPlaceContext ctx, BlockPos pos, Direction face) {
        Vec3 click = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        return new BlockPlaceContext(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), click, face, pos);
    }

    public BlockPos getClickedPos() { return replaceClicked ? getHitPos() : getHitPos().relative(getClickedFace()); }
}
