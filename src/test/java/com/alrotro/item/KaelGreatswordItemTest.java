/*
 * Tests the Kael greatsword with a ruined shield in the off hand. The first test checks that using
 * the sword charges for CHARGE_TICKS and then dashes the wielder forward through a pawn, dealing
 * set damage, and that the shield cannot be raised while the sword is held. The second test checks
 * that a shield raised with an empty main hand drops once the sword is back, and that a player who
 * leaves mid-dash rejoins without motion.
 */
package com.alrotro.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import com.alrotro.registry.ModTiers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class KaelGreatswordItemTest {
    /**
     * Each wielder gets a freshly started server, so the two tests share no world state.
     */
    static ServerPlayer wielder(String name) {
        ServerPlayer p = StandInServer.join(StandInServer.start(16), name, 0.5, 64, 0.5);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.KAEL_GREATSWORD.get()));
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.RUINED_ERNVAL_SHIELD.get()));
        return p;
    }

    /**
     * Item.use is called directly on whatever is in the given hand, without the usual interaction
     * handling.
     */
    static void use(ServerPlayer p, InteractionHand hand) { p.getItemInHand(hand).getItem().use(p.level(), p, hand); }

    @Test
    void holdingChargesThenDashesThroughWhatIsAheadAndNoShieldRises() {
        ServerPlayer p = wielder("kael");
        ServerLevel level = p.serverLevel();
        var ahead = ModEntities.CHESS_PAWN.get().create(level); // stands still where it is put
        ahead.moveTo(0.5, 64, 3.0, 0, 0);
        level.addFreshEntity(ahead);
        use(p, InteractionHand.OFF_HAND);
        // With the greatsword in the main hand, trying to use the shield starts nothing.
        assertFalse(p.isUsingItem());
        use(p, InteractionHand.MAIN_HAND);
        for (int i = 0; i < KaelGreatswordItem.CHARGE_TICKS - 1; i++) level.tick();
        // Up to the last charge tick the player has not moved from z 0.5.
        assertEquals(0.5, p.getZ());
        level.tick();
        // On tick CHARGE_TICKS the dash starts at 1.5 blocks per tick along +z, the direction a
        // zero yaw faces.
        assertEquals(1.5, p.getDeltaMovement().z);
        for (int i = 0; i < 3; i++) level.tick();
        // Three more ticks carry the player past the pawn at z 3.0.
        assertTrue(p.getZ() > 4.0);
        // The pawn loses exactly 1 + 5 plus the KAEL tier's attack damage bonus, from a single
        // hit.
        assertEquals(ahead.getMaxHealth() - (1 + 5 + ModTiers.KAEL.getAttackDamageBonus()), ahead.getHealth());
    }

    @Test
    void aRaisedShieldDropsWhenTheSwordIsTakenAndLogoutEndsADash() {
        ServerPlayer p = wielder("guard");
        ItemStack sword = p.getMainHandItem();
        // The main hand is emptied so the shield can be raised and actually block.
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        use(p, InteractionHand.OFF_HAND);
        assertTrue(p.isBlocking());
        p.setItemSlot(EquipmentSlot.MAINHAND, sword);
        p.serverLevel().tick();
        assertFalse(p.isUsingItem());

        use(p, InteractionHand.MAIN_HAND);
        // After CHARGE_TICKS ticks the dash has begun, so the player leaves while moving.
        for (int i = 0; i < KaelGreatswordItem.CHARGE_TICKS; i++) p.serverLevel().tick();
        StandInServer.leave(p);
        // The player rejoins the same server under the same name.
        ServerPlayer back = StandInServer.join(p.server, "guard", 0.5, 64, 0.5);
        back.serverLevel().tick();
        assertEquals(Vec3.ZERO, back.getDeltaMovement());
    }
}
