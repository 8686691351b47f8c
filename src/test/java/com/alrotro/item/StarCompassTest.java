/*
 * Tests that a star compass held for 40 ticks sets its lodestone target to the nearest
 * kingdom_ruins start. Two players on one server, at the origin and far to the north-west, must
 * each get their own nearby start, and the nearer player must be shown a star_compass.points
 * message. nearest() works out the expected answer separately from the structure set's
 * random-spread placement, checking the grid cells around a position.
 */
package com.alrotro.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.KaelEntity;
import com.alrotro.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class StarCompassTest {
    static ServerPlayer holding(net.minecraft.server.MinecraftServer server, String name, BlockPos at) {
        ServerPlayer p = StandInServer.join(server, name, at.getX() + 0.5, 64, at.getZ() + 0.5);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.STAR_COMPASS.get()));
        // Forty ticks give the held compass time to run its search and write its target.
        for (int i = 0; i < 40; i++) p.level().tick();
        return p;
    }

    // The kingdom_ruins start nearest to a place among those the world makes in the placement cells around it.
    static BlockPos nearest(ServerLevel level, BlockPos from) {
        // The cast relies on the compass's target set using random-spread placement, which places
        // at most one candidate chunk per grid cell.
        var placement = (RandomSpreadStructurePlacement) level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET)
                .get(StarCompassItem.TARGET_SET).placement();
        var kingdom = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(KaelEntity.KINGDOM_RUINS);
        // Shifting right by 4 turns a block coordinate into a chunk coordinate, and floorDiv by
        // the spacing gives the grid cell; floor rounding keeps negatives correct. For example, x
        // -9000 is chunk -563, which is cell -18 for a spacing of 32.
        int cx = Math.floorDiv(from.getX() >> 4, placement.spacing()), cz = Math.floorDiv(from.getZ() >> 4, placement.spacing());
        BlockPos best = null;
        // A 7 by 7 block of cells centred on the start cell is searched.
        for (int gx = cx - 3; gx <= cx + 3; gx++) for (int gz = cz - 3; gz <= cz + 3; gz++) {
            ChunkPos c = placement.getPotentialStructureChunk(level.getChunkSource().getGeneratorState().getLevelSeed(), gx * placement.spacing(), gz * placement.spacing());
            // Asking for the chunk at STRUCTURE_STARTS status generates it that far if needed, so
            // candidates exist even on a fresh world.
            StructureStart start = level.getChunk(c.x, c.z, ChunkStatus.STRUCTURE_STARTS).getStartForStructure(kingdom);
            BlockPos at = placement.getLocatePos(c);
            // A candidate counts only if a valid start for the structure is there; the position is
            // flattened to y 0 so the comparison is horizontal.
            if (start != null && start.isValid() && (best == null || at.distSqr(from.atY(0)) < best.distSqr(from.atY(0)))) best = at;
        }
        return best;
    }

    // On a fresh world nothing is generated beforehand: the compass's search makes the starts it asks about.
    @Test
    void compassJob() {
        var server = StandInServer.start(10);
        // Both players hold compasses on the same server, one at the origin and one at (-9000,
        // -9000).
        ServerPlayer near = holding(server, "seeker", BlockPos.ZERO), far = holding(server, "lost", new BlockPos(-9000, 64, -9000));
        var here = near.getMainHandItem().get(DataComponents.LODESTONE_TRACKER).target().orElseThrow();
        var there = far.getMainHandItem().get(DataComponents.LODESTONE_TRACKER).target().orElseThrow();
        assertEquals(GlobalPos.of(Level.OVERWORLD, nearest(server.overworld(), BlockPos.ZERO)), here);
        assertEquals(GlobalPos.of(Level.OVERWORLD, nearest(server.overworld(), far.blockPosition())), there);
        assertNotEquals(here, there);
        // The supplier prints every shown message if the check fails.
        assertTrue(near.shown.get(near.shown.size() - 1).toString().contains("star_compass.points"), near.shown::toString);
    }
}
