/*
 * Every 40 ticks a rescan rebuilds a shared list of trap positions near the player, and every 10
 * ticks the tick handler spawns particles at those positions that still hold an armed trap.
 * Between rescans the list can be stale, so each position's block state is checked again before it
 * is marked.
 */
package com.alrotro.client;

import com.alrotro.block.HunterTrapBlock;
import com.alrotro.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

/**
 * While the player wears the cloak, armed hunter traps nearby are marked with faint particles.
 * Nearby chunks are rescanned for trap blocks every 40 ticks.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class TrapSense {
    /** Orange dust marking an armed trap. */
    private static final DustParticleOptions MARK = new DustParticleOptions(new Vector3f(1.0F, 0.62F, 0.18F), 0.7F);
    /** Scan box half-extent. */
    private static final int RANGE = 10;
    /**
     * Holds immutable positions; written only by rescan and cleared whenever the cloak check
     * fails.
     */
    private static final List<BlockPos> FOUND = new ArrayList<>();

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // After the cloak comes back on, nothing shows until the next tick that is a multiple of
        // 40.
        if (player == null || mc.level == null || !HunterTrapBlock.wearsCloak(player)) {
            FOUND.clear();
            return;
        }
        // 40 is a multiple of 10, so a rescan tick is also a marking tick, and the rescan runs
        // first.
        if (player.tickCount % 40 == 0) rescan(mc, player);
        if (player.tickCount % 10 != 0) return;
        for (BlockPos pos : FOUND) {
            BlockState state = mc.level.getBlockState(pos);
            // The list can be up to 39 ticks old, so broken or disarmed traps are dropped here.
            if (!state.is(ModBlocks.HUNTER_TRAP.get())
                    || !state.getValue(HunterTrapBlock.TRAP).armed()) continue;
            // Two faint motes above each armed trap.
            for (int i = 0; i < 2; i++) {
                // Offsets keep motes in the middle 0.6 of the block and 0.25 to 0.55 above its
                // base, drifting up slowly.
                mc.level.addParticle(MARK,
                        pos.getX() + 0.2 + player.getRandom().nextDouble() * 0.6,
                        pos.getY() + 0.25 + player.getRandom().nextDouble() * 0.3,
                        pos.getZ() + 0.2 + player.getRandom().nextDouble() * 0.6,
                        0.0, 0.01, 0.0);
            }
        }
    }

    /** Section-paletted walk: skip unloaded chunks and sections that can't contain a trap block. */
    private static void rescan(Minecraft mc, LocalPlayer player) {
        FOUND.clear();
        BlockPos center = player.blockPosition();
        // Only the block is compared below, so a trap in any state matches.
        BlockState plate = ModBlocks.HUNTER_TRAP.get().defaultBlockState();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Shifting by 4 turns block coordinates into chunk coordinates, rounding down for
        // negatives: x = -3 covers -13 >> 4 = -1 through 7 >> 4 = 0.
        for (int cx = (center.getX() - RANGE) >> 4; cx <= (center.getX() + RANGE) >> 4; cx++) {
            for (int cz = (center.getZ() - RANGE) >> 4; cz <= (center.getZ() + RANGE) >> 4; cz++) {
                // With false the chunk is not loaded; chunks that come back null are skipped.
                LevelChunk chunk = mc.level.getChunkSource().getChunk(cx, cz, false);
                if (chunk == null) continue;
                // The box is only 3 blocks above and below the player, against 10 sideways.
                for (int y = center.getY() - 3; y <= center.getY() + 3; y++) {
                    int si = chunk.getSectionIndex(y);
                    // Layers above or below the world's height have no section.
                    if (si < 0 || si >= chunk.getSectionsCount()) continue;
                    LevelChunkSection section = chunk.getSection(si);
                    // Sections whose palette cannot hold the trap block are skipped; the rest are
                    // scanned block by block.
                    if (section.hasOnlyAir() || !section.maybeHas(block -> block.getBlock() == plate.getBlock())) continue;
                    // Limits x and z to where the scan box overlaps this chunk's 16 columns.
                    for (int x = Math.max(center.getX() - RANGE, cx << 4);
                            x <= Math.min(center.getX() + RANGE, (cx << 4) + 15); x++) {
                        for (int z = Math.max(center.getZ() - RANGE, cz << 4);
                                z <= Math.min(center.getZ() + RANGE, (cz << 4) + 15); z++) {
                            cursor.set(x, y, z);
                            // The cursor is reused for every block, so an immutable copy is
                            // stored.
                            if (chunk.getBlockState(cursor).is(plate.getBlock())) FOUND.add(cursor.immutable());
                        }
                    }
                }
            }
        }
    }

    private TrapSense() {}
}
