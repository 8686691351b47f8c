package com.alrotro.block;

import com.alrotro.registry.ModItems;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.joml.Vector3f;

/**
 * A sealed gate, opened with the guard captain's key.
 *
 * Using the key on one gate block unseals every connected sealed-gate block:
 * each one is marked as unsealing and, after a delay growing with its distance
 * from the struck block, bursts into starlight and vanishes.
 */
public class SealedGateBlock extends Block {
    /**
     * Set on every block reached by an unseal; a tick only removes blocks whose flag is true.
     */
    public static final BooleanProperty UNSEALING = BooleanProperty.create("unsealing");
    /**
     * Checked before each block is expanded, so the search stops growing once this many gate
     * blocks have been found.
     */
    private static final int MAX_BLOCKS = 512;
    /**
     * RGB components in the 0 to 1 range used by dust particles.
     */
    private static final Vector3f STARLIGHT = new Vector3f(1.0f, 0.6f, 0.84f); // soft star-pink

    public SealedGateBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(UNSEALING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(UNSEALING);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.GUARD_CAPTAIN_KEY.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // A gate already opening does not use up a key, and the hand action is still consumed.
        if (state.getValue(UNSEALING)) {
            return ItemInteractionResult.CONSUME; // already opening
        }
        if (level instanceof ServerLevel sl) {
            unseal(sl, pos);
            // Creative-mode players keep their key.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            // The true flag shows the text above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable("block.hunters_almanac.sealed_gate.unsealed"), true);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only a still-sealed gate answers a bare hand with the locked message and chain sound.
        if (!level.isClientSide && !state.getValue(UNSEALING)) {
            player.displayClientMessage(Component.translatable("block.hunters_almanac.sealed_gate.locked"), true);
            level.playSound(null, pos, SoundEvents.CHAIN_HIT, SoundSource.BLOCKS, 1.0f, 0.7f);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Starlight ripples across every connected sealed-gate block. Each member
     *  opens on a staggered delay by its distance from the struck block, so the
     *  opening visibly travels through the whole construction. */
    private void unseal(ServerLevel level, BlockPos origin) {
        // Maps each found gate block to its step count from the struck block along shared faces;
        // the origin is 0.
        Map<BlockPos, Integer> seen = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.put(origin, 0);
        queue.add(origin);
        while (!queue.isEmpty() && seen.size() < MAX_BLOCKS) {
            BlockPos pos = queue.poll();
            for (Direction dir : Direction.values()) {
                BlockPos near = pos.relative(dir);
                // Skipping seen positions keeps the first, shortest step count for each block,
                // since this is a breadth-first search.
                if (seen.containsKey(near)) continue;
                // Any SealedGateBlock counts, whether or not it is already unsealing.
                if (level.getBlockState(near).getBlock() instanceof SealedGateBlock) {
                    seen.put(near, seen.get(pos) + 1);
                    queue.add(near);
                }
            }
        }
        // Ignite each member on a staggered delay; the struck gate opens through the
        // same scheduled tick so the ripple spreads outward face to face.
        for (Map.Entry<BlockPos, Integer> entry : seen.entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState s = level.getBlockState(pos);
            // UPDATE_CLIENTS only redraws the block, without neighbour updates, so marking does
            // not disturb surrounding blocks.
            level.setBlock(pos, s.setValue(UNSEALING, true), Block.UPDATE_CLIENTS);
            // Delay is 4 ticks plus 3 per step: the struck block goes after 4 ticks, one five
            // steps away after 19.
            level.scheduleTick(pos, s.getBlock(), 4 + entry.getValue() * 3);
        }
        level.playSound(null, origin, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 2.0f, 0.6f);
        level.playSound(null, origin, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.2f, 1.4f);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick on a gate not marked unsealing does nothing, so the block stays.
        if (!state.getValue(UNSEALING)) return;
        // Starlight floods the spot, then the block is removed.
        level.sendParticles(new DustParticleOptions(STARLIGHT, 1.3f),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.0);
        level.sendParticles(ParticleTypes.END_ROD,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 2, 0.2, 0.2, 0.2, 0.02);
        // Roughly one block in three plays a break sound, with pitch between 0.8 and 1.2.
        if (random.nextInt(3) == 0) {
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS,
                    0.6f, 0.8f + random.nextFloat() * 0.4f);
        }
        // UPDATE_ALL notifies neighbours and clients of the removal.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
