/*
 * Listens for block breaks and explosion detonations on the server and shields blocks carrying the
 * GUARDED tag when they lie inside a KingdomPiece of a matching structure. Guarding depends on the
 * tag, the structure lookup and the piece's local coordinates together; failing any one leaves the
 * block unprotected.
 */
package com.alrotro.worldgen;

import com.alrotro.AlroTro;
import com.alrotro.entity.KaelEntity;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Protects blocks tagged {@link #GUARDED} inside a fixed template-local rectangle of the Kingdom Ruins
 * from being broken by non-creative players and from explosions. Everything outside that rectangle is
 * free to dig.
 */
@EventBusSubscriber(modid = "hunters_almanac")
public final class CastleGuard {

    /** Template-local rectangle of the guarded castle walls. */
    private static final int X0 = 42, X1 = 103, Z0 = 17, Z1 = 78;

    /**
     * Only blocks in this tag are ever protected.
     */
    public static final TagKey<Block> GUARDED = TagKey.create(Registries.BLOCK, AlroTro.id("castle_guarded"));

    /**
     * Static event holder; never instantiated.
     */
    private CastleGuard() {}

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (event.getPlayer().isCreative()) return; // creative players may break anything
        if (guarded(level, event.getPos(), event.getState())) {
            event.setCanceled(true);
            // Shows the notice only on ticks where the player's tickCount is a multiple of 10, so
            // repeated swings do not spam it.
            if (event.getPlayer() instanceof ServerPlayer sp && sp.tickCount % 10 == 0) {
                sp.displayClientMessage(Component.translatable("message.hunters_almanac.castle_wall"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only guarded positions are dropped from the blast list; the rest of the explosion
        // proceeds.
        event.getAffectedBlocks().removeIf(pos -> guarded(level, pos, level.getBlockState(pos)));
    }

    private static boolean guarded(ServerLevel level, BlockPos pos, BlockState state) {
        // Checks the cheap tag test before the structure lookup.
        if (!state.is(GUARDED)) return false;
        StructureStart start = level.structureManager().getStructureWithPieceAt(pos,
                h -> h.is(KaelEntity.KINGDOM_RUINS));
        if (!start.isValid()) return false;
        for (StructurePiece piece : start.getPieces()) {
            // A null kingdomLocal falls through to the next piece. The rectangle test is
            // inclusive: local (42, 17) is guarded, (41, 17) is not.
            if (piece instanceof KingdomPiece kp && kp.getBoundingBox().isInside(pos)) {
                BlockPos local = kp.kingdomLocal(pos);
                if (local != null) {
                    return local.getX() >= X0 && local.getX() <= X1 && local.getZ() >= Z0 && local.getZ() <= Z1;
                }
            }
        }
        return false;
    }
}
