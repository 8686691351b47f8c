package com.alrotro.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModItems;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.fml.loading.StandInWorldgen;
import org.junit.jupiter.api.Test;

class StarCompassTest {
    static ServerPlayer holding(net.minecraft.server.MinecraftServer server, String name, BlockPos at) {
        ServerPlayer p = StandInServer.join(server, name, at.getX() + 0.5, 64, at.getZ() + 0.5);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.STAR_COMPASS.get()));
        for (int i = 0; i < 40; i++) p.level().tick();
        return p;
    }

    @Test
    void compassJob() {
        var server = StandInServer.start(10);
        var level = server.overworld();
        var placement = (RandomSpreadStructurePlacement) server.registryAccess().registryOrThrow(Registries.STRUCTURE_SET)
                .get(StarCompassItem.TARGET_SET).placement();
        ChunkPos chunk = placement.getPotentialStructureChunk(10, 0, 0);
        assertFalse(StandInWorldgen.createStructures(level, chunk).isEmpty());
        BlockPos ruins = placement.getLocatePos(chunk);

        ServerPlayer p = holding(server, "seeker", ruins.offset(200, 0, 0));
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, ruins)), p.getMainHandItem().get(DataComponents.LODESTONE_TRACKER).target());
        assertTrue(p.shown.get(p.shown.size() - 1).toString().contains("star_compass.points', args=[translation{key='direction.hunters_almanac.w'"), p.shown::toString);

        ServerPlayer lost = holding(server, "lost", new BlockPos(-9000, 64, -9000));
        assertEquals(Optional.empty(), lost.getMainHandItem().get(DataComponents.LODESTONE_TRACKER).target());
        assertEquals("item.hunters_almanac.star_compass.none", lost.shown.get(lost.shown.size() - 1).getString());
    }
}
