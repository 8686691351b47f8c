/*
 * Item that, when used while aimed at a block within 24 blocks, spawns a falling chess piece
 * beside the struck face and lowers it onto solid ground. It then plays two sounds, costs one
 * durability and starts a 120-tick cooldown. The block pick runs on both sides, so a miss fails on
 * both. Spawning, sounds and durability loss happen only on the server, while the cooldown and arm
 * swing apply on both sides.
 */
package com.alrotro.item;

import com.alrotro.entity.chess.FallingChessPieceEntity;
import com.alrotro.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BlackKingScepterItem extends Item
{
    /**
     * Reach in blocks of the raycast used to pick the target block.
     */
    private static final double RANGE = 24.0D;
    /**
     * Cooldown in ticks, six seconds at 20 ticks per second.
     */
    private static final int COOLDOWN = 120;

    public BlackKingScepterItem(final Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand)
    {
        final ItemStack stack = player.getItemInHand(hand);
        // Ray cast from the eyes with partial tick 1 and fluids ignored, so it passes through
        // water to the block behind.
        final HitResult hit = player.pick(RANGE, 1.0F, false);
        if (hit.getType() != HitResult.Type.BLOCK)
        {
            // A miss returns before the cooldown and swing, so nothing is spent.
            return InteractionResultHolder.fail(stack);
        }

        if (!level.isClientSide)
        {
            final BlockHitResult blockHit = (BlockHitResult) hit;
            // Spawns in the block next to the struck face; a hit on the top of a block at y=64
            // gives y=65.
            BlockPos target = blockHit.getDirection() == Direction.UP
                ? blockHit.getBlockPos().above() : blockHit.getBlockPos().relative(blockHit.getDirection());
            // Drop the spawn point down onto solid ground, at most 8 blocks
            for (int i = 0; i < 8 && level.getBlockState(target.below()).getCollisionShape(level, target.below()).isEmpty(); i++)
            {
                // Clicking a wall face with three air blocks beneath lowers the spawn three steps;
                // past eight it stays in mid-air.
                target = target.below();
            }
            // The bottom center of the block makes the piece stand centered on it.
            final Vec3 spawn = Vec3.atBottomCenterOf(target);
            final FallingChessPieceEntity piece = ModEntities.FALLING_CHESS_PIECE.get().create(level);
            // If create gives null, the sounds and durability cost below still apply.
            if (piece != null)
            {
                piece.moveTo(spawn.x, spawn.y, spawn.z, player.getYRot(), 0.0F);
                piece.setup(false, player);
                level.addFreshEntity(piece);
            }
            level.playSound(null, player.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.PLAYERS, 0.8F, 0.9F);
            level.playSound(null, target, SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 0.8F, 0.8F);
            // Takes one durability point from the slot of the hand used; breaking an exhausted
            // stack is left to hurtAndBreak.
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        }

        // Applied on every block hit, even if the piece failed to spawn.
        player.getCooldowns().addCooldown(this, COOLDOWN);
        player.swing(hand);
        // Reports success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(final ItemStack stack, final TooltipContext context,
                                final List<Component> tooltip, final TooltipFlag flag)
    {
        tooltip.add(Component.translatable("item.hunters_almanac.black_king_scepter.desc")
            .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.hunters_almanac.black_king_scepter.controls")
            .withStyle(ChatFormatting.DARK_GRAY));
    }
}
