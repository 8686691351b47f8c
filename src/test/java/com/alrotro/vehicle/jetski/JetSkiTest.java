package com.alrotro.vehicle.jetski;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModVehicles;
import com.alrotro.vehicle.FuelMenu;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class JetSkiTest {
    // A player over a lake (water y 55-63), looking down at it, places the ski from the item and mounts it.
    static JetSkiEntity placeAndRide(ServerPlayer p, ItemStack item) {
        ServerLevel level = p.serverLevel();
        for (BlockPos b : BlockPos.betweenClosed(-20, 55, -20, 20, 63, 40)) level.setBlock(b, Blocks.WATER.defaultBlockState(), 3);
        p.setXRot(50);
        p.setItemSlot(EquipmentSlot.MAINHAND, item);
        // CONSUME together with the empty hand shows that placing the ski used up the item.
        assertEquals(InteractionResult.CONSUME, item.getItem().use(level, p, InteractionHand.MAIN_HAND).getResult());
        assertTrue(p.getMainHandItem().isEmpty());
        // Takes the first ski in the lake's area, so the area must hold only this one.
        JetSkiEntity ski = level.getEntitiesOfClass(JetSkiEntity.class, new AABB(-20, 0, -20, 20, 99, 40)).get(0);
        assertEquals(64, ski.getY(), 1e-6); // on the water's surface
        ski.interact(p, InteractionHand.MAIN_HAND);
        assertSame(ski, p.getVehicle());
        return ski;
    }

    // The rider's client: its level holds the lake too, and its copy of the ski carries the local player.
    static JetSkiEntity seen(ServerPlayer p, JetSkiEntity ski) {
        StandInServer.client(p);
        for (BlockPos b : BlockPos.betweenClosed(-20, 55, -20, 20, 63, 40)) Minecraft.getInstance().level.setBlock(b, Blocks.WATER.defaultBlockState(), 3);
        return StandInServer.seen(ski);
    }

    // The driver holds forward (or not): each tick the client's, then the server's.
    static void drive(JetSkiEntity ski, boolean forward, int ticks) {
        Minecraft mc = Minecraft.getInstance();
        mc.player.input.up = forward;
        for (int i = 0; i < ticks; i++) { mc.tick(); ski.level().tick(); }
    }

    @Test
    void placedDrivenFuelledDyedAndBrokenIntoItsItem() {
        ServerPlayer p = StandInServer.join(StandInServer.start(31), "rider", 0.5, 64, 0.5);
        ItemStack item = new ItemStack(ModVehicles.JET_SKI_ITEM.get());
        item.set(DataComponents.CUSTOM_NAME, Component.literal("Wave"));
        JetSkiEntity ski = placeAndRide(p, item), seen = seen(p, ski);
        double z = ski.getZ();
        Minecraft.getInstance().player.input.right = true;
        // Right is held as well as forward, so the unchanged z and zero yaw show that neither
        // throttle nor steering acts without fuel.
        drive(ski, true, 5); // empty tank: no throttle, no steering
        assertEquals(List.of(z, 0F), List.of(seen.getZ(), seen.getYRot()));
        assertEquals(z, ski.getZ());
        Minecraft.getInstance().player.input.right = false;

        ski.openCustomInventoryScreen(p); // the inventory key while riding
        FuelMenu menu = assertInstanceOf(FuelMenu.class, p.containerMenu);
        p.getInventory().setItem(0, new ItemStack(Items.COAL, 3));
        p.getInventory().setItem(1, new ItemStack(Items.LEATHER));
        // Menu index 28 is hotbar slot 0 (the coal) and 29 is hotbar slot 1 (the leather): one
        // fuel slot, then 27 main-inventory slots, then the hotbar.
        assertTrue(menu.quickMoveStack(p, 29).isEmpty()); // leather is no fuel
        menu.quickMoveStack(p, 28);
        drive(ski, false, 10); // coal burns into the tank, parked: none used
        // The three coal give 3 × 1600 = 4800, and parking for 10 ticks uses none of it.
        assertEquals(4800, ski.fuel());
        assertEquals(4800, menu.fuel());
        assertEquals(JetSkiEntity.CAPACITY, menu.capacity());
        drive(ski, true, 20); // the driver's client moves it; the server's ski follows and burns fuel
        assertEquals(seen.position(), ski.position());
        assertTrue(ski.getZ() > z + 2);
        // 4800 - 4781 = 19 for 20 ticks, because the first tick's keys arrive a tick late.
        assertEquals(4781, ski.fuel()); // one a tick while moving (the keys reach the ski on the tick after)
        double x = ski.getX();
        Minecraft.getInstance().player.input.right = true;
        drive(ski, true, 5); // and turns it
        // The heading is (-sin yaw, 0, cos yaw), so a yaw that grows while turning right moves the
        // ski toward lower x.
        assertTrue(ski.getYRot() > 3 && seen.getYRot() == ski.getYRot() && ski.getX() < x, ski.getYRot() + " " + ski.position());
        // All 5 ticks burn fuel: 4781 - 5 = 4776.
        assertEquals(4776, ski.fuel());

        // Dyeing needs the rider to sneak, and it takes one dye from the stack of two.
        p.setShiftKeyDown(true);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.RED_DYE, 2));
        ski.interact(p, InteractionHand.MAIN_HAND);
        assertEquals(DyeColor.RED, ski.color());
        assertEquals(1, p.getMainHandItem().getCount());

        // The loop stops as soon as the ski dies, so no hit lands on a removed entity.
        for (int i = 0; i < 3 && ski.isAlive(); i++) ski.hurt(p.damageSources().playerAttack(p), 2);
        assertTrue(ski.isRemoved());
        assertNull(p.getVehicle());
        ItemStack drop = p.level().getEntitiesOfClass(ItemEntity.class, ski.getBoundingBox().inflate(1)).get(0).getItem();
        assertTrue(drop.is(ModVehicles.JET_SKI_ITEM.get()));
        assertEquals(DyeColor.RED, drop.get(DataComponents.BASE_COLOR));
        // The dropped item keeps the colour, the remaining fuel and the custom name.
        assertEquals(4776, drop.get(ModComponents.FUEL.get()));
        assertEquals("Wave", drop.get(DataComponents.CUSTOM_NAME).getString());
    }

    @Test
    void anEmptyingTankWarnsOnceAndDropsTheThrottle() {
        ServerPlayer p = StandInServer.join(StandInServer.start(31), "rider", 0.5, 64, 0.5);
        ItemStack item = new ItemStack(ModVehicles.JET_SKI_ITEM.get());
        // Three units of fuel run out within the 10 ticks of driving.
        item.set(ModComponents.FUEL.get(), 3);
        JetSkiEntity ski = placeAndRide(p, item), seen = seen(p, ski);
        drive(ski, true, 10);
        assertEquals(0, ski.fuel());
        // Exactly one message after seven ticks with an empty tank shows that the warning is not
        // repeated each tick.
        assertEquals(List.of("message.hunters_almanac.out_of_fuel"), p.shown.stream().map(Component::getString).toList());
        drive(ski, true, 60); // no more thrust: it coasts to a stop
        assertEquals(0, seen.getDeltaMovement().length(), 0.01);
    }
}
