/*
 * Tests the Black King Scepter. Aimed at nothing within reach, it fails and starts no cooldown.
 * Aimed at a block, it spawns a falling chess piece on top of that block, costs one point of
 * durability and starts a 120-tick cooldown. The piece hurts entities only on the tick it lands,
 * IMPACT ticks after use. Dropped at the owner's own feet, the piece hurts a pawn half a block
 * away but leaves the owner at full health.
 */
package com.alrotro.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.chess.FallingChessPieceEntity;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class BlackKingScepterTest {
    @Test
    void scepterDropsAPawnOnTheBlockAimedAt() {
        var server = StandInServer.start(7);
        var level = server.overworld();
        // A stone floor at y 63 from x -2 to 12 and z -2 to 2 gives the aim a surface to hit in
        // front of the player.
        for (BlockPos b : BlockPos.betweenClosed(-2, 63, -2, 12, 63, 2)) level.setBlock(b, Blocks.STONE.defaultBlockState(), 3);
        var p = StandInServer.join(server, "Owner", 0.5, 64, 0.5);
        var scepter = ModItems.BLACK_KING_SCEPTER.get();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(scepter));
        var pawn = ModEntities.CHESS_PAWN.get().create(level); // stands still where it is put
        pawn.moveTo(4.5, 64, 0.5, 0, 0);
        level.addFreshEntity(pawn);
        float full = pawn.getHealth();

        p.setXRot(-90); // the sky: nothing in reach
        // A failed use must not start the cooldown, so the 120-tick count below begins at the
        // later successful use.
        assertEquals(InteractionResult.FAIL, scepter.use(level, p, InteractionHand.MAIN_HAND).getResult());
        assertFalse(p.getCooldowns().isOnCooldown(scepter));
        // In Minecraft, a yaw of -90 faces +x; a pitch of 20 tilts the aim down far enough to meet
        // the floor under the pawn.
        p.setYRot(-90); // east, down onto the top of block (4, 63, 0) at the pawn's feet
        p.setXRot(20);
        assertEquals(InteractionResult.CONSUME, scepter.use(level, p, InteractionHand.MAIN_HAND).getResult());
        var piece = level.getEntitiesOfClass(FallingChessPieceEntity.class, new AABB(p.blockPosition()).inflate(30)).get(0);
        // The piece appears at the centre of the top face of block (4, 63, 0), which is exactly
        // where the pawn stands.
        assertEquals(new Vec3(4.5, 64, 0.5), piece.position());
        assertEquals(1, p.getMainHandItem().getDamageValue());
        // These IMPACT - 1 ticks leave the pawn untouched, and the next tick is where the damage
        // lands.
        for (int i = 1; i < FallingChessPieceEntity.IMPACT; i++) level.tick();
        assertEquals(full, pawn.getHealth());
        level.tick();
        float hurt = pawn.getHealth();
        assertTrue(hurt < full);

        // Dropped at its owner's feet it spares the owner; the cooldown holds for 120 ticks.
        p.setXRot(90);
        // IMPACT ticks have already passed since the successful use, so this loop brings the total
        // to 119 ticks: still on cooldown. One more tick makes 120, and the cooldown ends.
        for (int i = FallingChessPieceEntity.IMPACT; i < 119; i++) level.tick();
        assertTrue(p.getCooldowns().isOnCooldown(scepter));
        level.tick();
        assertFalse(p.getCooldowns().isOnCooldown(scepter));
        // The pawn is placed half a block from the owner, inside the area the next piece hits.
        pawn.moveTo(1.0, 64, 0.5, 0, 0);
        // Looking straight down, the aim meets the floor block under the owner, so the piece falls
        // on the owner's own position.
        scepter.use(level, p, InteractionHand.MAIN_HAND);
        for (int i = 0; i < FallingChessPieceEntity.IMPACT; i++) level.tick();
        // The owner stays at 20 health while the pawn beside them loses more.
        assertEquals(20, p.getHealth());
        assertTrue(pawn.getHealth() < hurt);
    }
}
