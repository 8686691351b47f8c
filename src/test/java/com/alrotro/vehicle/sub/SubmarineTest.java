/*
 * Runs submarines end to end on a server level and the rider's client: a sub is placed from its
 * item onto a lake, boarded only at its hatch, then crewed by walking to stations and using them
 * through SubActionPayload messages sent the way the client sends them. The shared helpers chain
 * together: placeAndBoard builds the lake and seats the player, use sends a MOVE to a station's
 * box and then a USE, fire sends a FIRE, and drive ticks the client before the server level on
 * every tick. The tests then check fuelling, arming, piloting, firing, hull damage rules, save and
 * load of ammo and storage, torpedo ownership after a reload, and the drops when the hull breaks.
 */
package com.alrotro.vehicle.sub;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.ValleyWolfEntity;
import com.alrotro.network.SubActionPayload;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModVehicles;
import com.alrotro.vehicle.FuelMenu;
import com.alrotro.vehicle.weapon.HarpoonEntity;
import com.alrotro.vehicle.weapon.TorpedoEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class SubmarineTest {
    /**
     * Spans the lake's x and z range from y 30 to 80; every entity lookup here (subs, torpedoes,
     * harpoons, drops) searches inside it.
     */
    static final AABB AREA = new AABB(-30, 30, -30, 30, 80, 30);

    // A player above a lake (water y 40-63) looking down places the sub from its item and boards it by the hatch.
    static SubmarineEntity placeAndBoard(ServerPlayer p, Item item) {
        ServerLevel level = p.serverLevel();
        // Flag 3 updates neighbours and sends each change to clients, so the water is real on both
        // sides before the sub is placed.
        for (BlockPos b : BlockPos.betweenClosed(-30, 40, -30, 30, 63, 30)) level.setBlock(b, Blocks.WATER.defaultBlockState(), 3);
        // A pitch of 50 looks down, so the item's use ray meets the water rather than open sky.
        p.setXRot(50);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        // CONSUME is the result when the item places a sub; the lookup on the next line relies on
        // exactly one sub existing in AREA.
        assertEquals(InteractionResult.CONSUME, item.use(level, p, InteractionHand.MAIN_HAND).getResult());
        SubmarineEntity sub = level.getEntitiesOfClass(SubmarineEntity.class, AREA).get(0);
        assertEquals(sub.maxHull(), sub.hull());
        // interactAt takes the click point relative to the entity's position; this point lies off
        // the hatch, so the player must stay unmounted.
        sub.interactAt(p, new Vec3(0, 0.5, 0), InteractionHand.MAIN_HAND); // not the hatch
        assertNull(p.getVehicle());
        // The hatch centre is in layout coordinates; toWorld moves it into the world, and
        // subtracting the sub's position turns it back into the relative click point that
        // interactAt expects.
        sub.interactAt(p, sub.toWorld(sub.layout().hatch().getCenter()).subtract(sub.position()), InteractionHand.MAIN_HAND);
        assertSame(sub, p.getVehicle());
        return sub;
    }

    // Sent from the player's client, as the sub's screen and keys do; the client is left as it was, no screen open.
    static void send(ServerPlayer p, SubActionPayload payload) {
        // The payload goes out as whichever LocalPlayer is current, so a fresh one on a new
        // ClientLevel with this player's profile is swapped in for the send, then the previous
        // player is restored.
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer was = mc.player;
        mc.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, p.registryAccess()), p.getGameProfile());
        PacketDistributor.sendToServer(payload);
        mc.player = was;
        // Closes any screen opened while the payload was handled, so the next action starts from
        // no open screen.
        mc.setScreen(null);
    }

    // Walks to the station and uses it.
    static void use(ServerPlayer p, SubmarineEntity sub, SubLayout.StationType type) {
        // The station's index in the layout is both where its box is found and the argument the
        // USE message carries.
        int i = sub.layout().indexOf(type);
        AABB box = sub.layout().stations().get(i).box();
        // Walks to the floor of the station box (minY) at its x and z centre before the USE on the
        // next line.
        send(p, new SubActionPayload(sub.getId(), SubActionPayload.MOVE, 0, (float) box.getCenter().x, (float) box.minY, (float) box.getCenter().z));
        send(p, SubActionPayload.of(sub.getId(), SubActionPayload.USE, i));
    }

    /**
     * Button 0 launches a torpedo and button 1 a harpoon, as the counts asserted after each call
     * show.
     */
    static void fire(ServerPlayer p, SubmarineEntity sub, int button) { send(p, SubActionPayload.of(sub.getId(), SubActionPayload.FIRE, button)); }

    // The pilot holds forward and right: each tick the client's, then the server's.
    static void drive(LocalPlayer me, Level level, int n) {
        // Forward and turn are pressed together, so one call both moves and turns the pilot's
        // copy; the keys are released afterwards so later ticks run with no input.
        me.input.up = me.input.right = true;
        for (int i = 0; i < n; i++) { Minecraft.getInstance().tick(); level.tick(); }
        me.input.up = me.input.right = false;
    }

    /**
     * Ticks only the server level; the client is not ticked, so the pilot's copy stays where it
     * was.
     */
    static void ticks(Level level, int n) { for (int i = 0; i < n; i++) level.tick(); }

    /**
     * Scans the same block volume as AREA and counts the states matching the predicate, used to
     * find sub air and light blocks left in the lake.
     */
    static long count(Level level, java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> test) {
        return java.util.stream.StreamSupport.stream(BlockPos.betweenClosed(-30, 30, -30, 30, 80, 30).spliterator(), false)
                .filter(b -> test.test(level.getBlockState(b))).count();
    }

    /**
     * The player's shown messages as strings; the tests compare them against translation keys.
     */
    static List<String> shown(ServerPlayer p) { return p.shown.stream().map(Component::getString).toList(); }

    @Test
    void dropletIsCrewedFuelledArmedAndBreaksApart() {
        StandInLoader.start(true); // the pilot's client steers through the mod's client tick
        ServerPlayer p = StandInServer.join(StandInServer.start(32), "captain", 0.5, 64, 0.5);
        ServerLevel level = p.serverLevel();
        // The item carries no fuel, so the tank starts empty, which the first drive below relies
        // on.
        SubmarineEntity sub = placeAndBoard(p, ModVehicles.DROPLET_ITEM.get());
        double placed = sub.getZ();
        sub.setDeltaMovement(0, 0, 0.3); // nobody pilots it: the server simulates it
        // One server tick moves the sub by the velocity just set, so its z grows past the placed
        // value.
        ticks(level, 1);
        assertTrue(sub.getZ() > placed);

        // The pilot's client: its level holds the lake and its copy of the sub; with an empty tank it answers no input.
        use(p, sub, SubLayout.StationType.PILOT);
        ticks(level, 1);
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer me = StandInServer.client(p);
        // The client's level needs the same water as the server's so that the client copy sits in
        // the lake as well.
        for (BlockPos b : BlockPos.betweenClosed(-30, 40, -30, 30, 63, 30)) mc.level.setBlock(b, Blocks.WATER.defaultBlockState(), 18);
        SubmarineEntity seen = StandInServer.seen(sub);
        Vec3 at = sub.position();
        drive(me, level, 10);
        // With an empty tank, ten ticks of forward and turn input leave both copies where they
        // were and the yaw at 0.
        assertEquals(List.of(at, at, 0F), List.of(seen.position(), sub.position(), seen.getYRot()));
        // STAND leaves the pilot seat so the next station can be used.
        send(p, SubActionPayload.of(sub.getId(), SubActionPayload.STAND, 0));

        use(p, sub, SubLayout.StationType.ENGINE);
        FuelMenu fuel = assertInstanceOf(FuelMenu.class, p.containerMenu);
        p.getInventory().setItem(0, new ItemStack(Items.COAL, 10));
        // Index 28 is the player's hotbar slot 0: the fuel menu has one fuel slot (0), then 27
        // main inventory slots (1 to 27), then the hotbar from 28.
        fuel.quickMoveStack(p, 28);
        ticks(level, 4);
        // Ten coal give 16,000, i.e. 1,600 each, the same rate as the jet ski's three coal giving
        // 4,800.
        assertEquals(16_000, sub.fuel());
        assertTrue(level.getBlockState(BlockPos.containing(sub.toWorld(sub.layout().board().add(0, 0.5, 0)))).is(ModDiving.SUB_AIR.get())); // dry cabin
        assertTrue(count(level, s -> s.is(Blocks.LIGHT)) > 0); // lights while crewed and fuelled

        use(p, sub, SubLayout.StationType.STORAGE);
        ChestMenu chest = assertInstanceOf(ChestMenu.class, p.containerMenu);
        // Hull plates placed in storage slot 17 must come back as a drop when the hull breaks.
        chest.slots.get(17).set(new ItemStack(ModMaterials.HULL_PLATE.get(), 5));
        use(p, sub, SubLayout.StationType.AMMO);
        AmmoMenu ammo = assertInstanceOf(AmmoMenu.class, p.containerMenu);
        p.getInventory().setItem(1, new ItemStack(ModVehicles.TORPEDO.get(), 2));
        p.getInventory().setItem(2, new ItemStack(ModVehicles.HARPOON.get(), 2));
        // 2 + 27 + 1 = 30 is hotbar slot 1 (the torpedoes): a Droplet's ammo menu has 2 slots,
        // followed by the 27 main inventory slots and then the hotbar.
        ammo.quickMoveStack(p, 2 + 27 + 1);
        assertTrue(ammo.quickMoveStack(p, 2 + 27 + 2).isEmpty()); // no harpoon slots on a Droplet
        // Both torpedoes moved in, so one launch below leaves exactly one.
        assertEquals(2, sub.torpedoCount());

        use(p, sub, SubLayout.StationType.PILOT);
        assertEquals(SubLayout.StationType.PILOT, sub.seatOf(p));
        // Fuelled, the pilot's copy moves and turns under forward and turn input; the server's follows, burning fuel.
        ticks(level, 1);
        drive(me, level, 40);
        assertTrue(seen.position().distanceTo(at) > 1 && seen.getYRot() > 5, seen.position() + " " + seen.getYRot());
        // The server's copy ends exactly where the pilot's client put it, in position and in yaw.
        assertEquals(List.of(seen.position(), seen.getYRot()), List.of(sub.position(), sub.getYRot()));
        assertTrue(sub.fuel() < 16_000);
        fire(p, sub, 0);
        assertEquals(1, sub.torpedoCount());
        TorpedoEntity torpedo = level.getEntitiesOfClass(TorpedoEntity.class, AREA).get(0);
        Vec3 from = torpedo.position();
        ticks(level, 3);
        double yaw = Math.toRadians(sub.getYRot());
        // (-sin yaw, 0, cos yaw) is the horizontal direction a yaw faces; a dot product above 1
        // means the torpedo travelled more than one block along the bow in three ticks.
        assertTrue(torpedo.isAlive() && torpedo.position().subtract(from).dot(new Vec3(-Math.sin(yaw), 0, Math.cos(yaw))) > 1); // away along the bow

        // A second player outside the hull, so the attack below comes from someone who is not
        // aboard.
        ServerPlayer diver = StandInServer.join(p.server, "diver", 5.5, 60, 0.5);
        sub.hurt(level.damageSources().playerAttack(diver), 20); // players deal half
        // Full hull is 120 here, and a player's 20 counts as 10: 120 − 10 = 110.
        assertEquals(110, sub.hull());
        // A stray torpedo strikes a wolf beside the hull: its blast hurts the wolf and, through its explosion
        // branch, the sub.
        ValleyWolfEntity wolf = ModEntities.VALLEY_WOLF.get().create(level);
        wolf.moveTo(sub.getX() - 4, sub.getY(), sub.getZ(), 0, 0);
        level.addFreshEntity(wolf);
        TorpedoEntity stray = ModVehicles.TORPEDO_ENTITY.get().create(level);
        // The stray torpedo has no owner and starts on the wolf, so it strikes on its first tick.
        stray.setPos(wolf.position());
        level.addFreshEntity(stray);
        float wolfHealth = wolf.getHealth();
        ticks(level, 1);
        assertTrue(stray.isRemoved() && wolf.getHealth() < wolfHealth - 18, () -> wolf.getHealth() + "");
        assertTrue(sub.hull() < 110 && sub.hull() > 0, () -> sub.hull() + "");
        // 80 counted half again is 120, more than the hull that remains under 110, so the sub
        // breaks.
        sub.hurt(level.damageSources().explosion(null, null), 80); // explosions half as much again
        assertTrue(sub.isRemoved());
        assertNull(p.getVehicle());
        List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, AREA).stream().map(ItemEntity::getItem).toList();
        // Three drops are expected, in order: the sub's item, the storage plates, then the torpedo
        // left in the ammo; the index checks below depend on that order.
        assertEquals(3, drops.size());
        assertTrue(drops.get(0).is(ModVehicles.DROPLET_ITEM.get()));
        // The dropped item carries the fuel that was still in the tank.
        assertEquals(sub.fuel(), drops.get(0).get(ModComponents.FUEL.get()));
        assertTrue(drops.get(1).is(ModMaterials.HULL_PLATE.get()) && drops.get(2).is(ModVehicles.TORPEDO.get()));
        assertEquals(0, count(level, s -> s.is(ModDiving.SUB_AIR.get()) || s.is(Blocks.LIGHT))); // the lake is back
    }

    @Test
    void nautilusGunnerFiresBothAndASaveKeepsEverySlot() {
        ServerPlayer p = StandInServer.join(StandInServer.start(32), "gunner", 0.5, 64, 0.5);
        SubmarineEntity sub = placeAndBoard(p, ModVehicles.NAUTILUS_ITEM.get());
        use(p, sub, SubLayout.StationType.AMMO);
        AmmoMenu ammo = assertInstanceOf(AmmoMenu.class, p.containerMenu);
        p.getInventory().setItem(1, new ItemStack(ModVehicles.TORPEDO.get(), 1));
        p.getInventory().setItem(2, new ItemStack(ModVehicles.HARPOON.get(), 2));
        // A Nautilus has 8 ammo slots, so 8 + 27 + 1 and 8 + 27 + 2 are hotbar slots 1 and 2.
        ammo.quickMoveStack(p, 8 + 27 + 1);
        ammo.quickMoveStack(p, 8 + 27 + 2);
        // Harpoons land in ammo slot 4, not slot 0.
        assertTrue(sub.ammo.getItem(4).is(ModVehicles.HARPOON.get()));
        sub.storage.setItem(40, new ItemStack(Items.COAL, 7));

        SubmarineEntity copy = ModVehicles.NAUTILUS.get().create(p.level());
        // The copy is loaded from the saved tag of the live sub, so every comparison below checks
        // what the save kept.
        copy.load(sub.saveWithoutId(new CompoundTag()));
        // Compares item and components, not only counts, for each of the 8 ammo slots.
        for (int i = 0; i < 8; i++) assertTrue(ItemStack.isSameItemSameComponents(sub.ammo.getItem(i), copy.ammo.getItem(i)), "ammo slot " + i);
        assertEquals(7, copy.storage.getItem(40).getCount());
        assertEquals(1, copy.torpedoCount());
        assertEquals(2, copy.harpoonCount());

        use(p, sub, SubLayout.StationType.GUNNER);
        fire(p, sub, 1);
        // From the gunner seat both buttons fire: one harpoon, then the only torpedo.
        fire(p, sub, 0);
        assertEquals(1, p.level().getEntitiesOfClass(HarpoonEntity.class, AREA).size());
        assertEquals(1, p.level().getEntitiesOfClass(TorpedoEntity.class, AREA).size());
        assertEquals(0, sub.torpedoCount());
        ticks(p.level(), 40);
        // After 40 more ticks a further torpedo shot finds none, and the last message shown is the
        // no-torpedo warning.
        fire(p, sub, 0);
        assertEquals("message.hunters_almanac.no_torpedo", shown(p).get(shown(p).size() - 1));
    }

    @Test
    void aReloadedTorpedoSparesItsOwnSub() {
        ServerPlayer p = StandInServer.join(StandInServer.start(32), "captain", 0.5, 64, 0.5);
        SubmarineEntity sub = placeAndBoard(p, ModVehicles.DROPLET_ITEM.get());
        // Fuel is set directly instead of through the engine menu.
        sub.setFuel(100);
        sub.ammo.setItem(0, new ItemStack(ModVehicles.TORPEDO.get()));
        use(p, sub, SubLayout.StationType.PILOT);
        ticks(p.level(), 1);
        fire(p, sub, 0);
        TorpedoEntity shot = p.level().getEntitiesOfClass(TorpedoEntity.class, AREA).get(0);
        // The launched torpedo is saved, discarded and rebuilt from its tag; position and velocity
        // are set again on the new entity before it is added.
        CompoundTag saved = shot.saveWithoutId(new CompoundTag());
        shot.discard();
        TorpedoEntity loaded = ModVehicles.TORPEDO_ENTITY.get().create(p.level()); // the chunk loads again
        loaded.load(saved);
        loaded.setPos(shot.position());
        loaded.setDeltaMovement(shot.getDeltaMovement());
        p.level().addFreshEntity(loaded);
        ticks(p.level(), 2);
        assertTrue(loaded.isAlive());
        // The owner read back from the tag is still the pilot, and two ticks beside its own sub
        // leave the torpedo alive.
        assertSame(p, loaded.getOwner());
    }

    @Test
    void theHullTakesItsCrewsHitsButNotTheirOwn() {
        ServerPlayer p = StandInServer.join(StandInServer.start(32), "captain", 0.5, 64, 0.5);
        SubmarineEntity sub = placeAndBoard(p, ModVehicles.DROPLET_ITEM.get());
        ServerLevel level = p.serverLevel();
        float health = p.getHealth();
        // An attack from the sub's own rider is refused: hurt returns false and the hull stays
        // full.
        assertFalse(sub.hurt(level.damageSources().playerAttack(p), 50)); // a rider can't hurt it
        // Drowning damage aboard does not reach the hull, which stays at 120.
        p.hurt(level.damageSources().source(net.minecraft.world.damagesource.DamageTypes.DROWN), 5); // no drowning aboard
        assertEquals(120, sub.hull());
        // The crew member's 100 goes to the hull (120 − 100 = 20) while the player's health is
        // unchanged.
        p.hurt(level.damageSources().generic(), 100); // the hull takes the crew's hits
        assertEquals(20, sub.hull());
        assertEquals(health, p.getHealth());
        assertEquals("message.hunters_almanac.sub_hull_low", shown(p).get(shown(p).size() - 1));

        ServerPlayer diver = StandInServer.join(p.server, "diver", 5.5, 60, 0.5);
        diver.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModMaterials.HARDENED_HULL_PLATE.get(), 2));
        sub.interactAt(diver, Vec3.ZERO, InteractionHand.MAIN_HAND);
        // One hardened plate raises the hull from 20 to 80 (60 per plate) and uses one of the two
        // held.
        assertEquals(80, sub.hull());
        assertEquals(1, diver.getMainHandItem().getCount());
    }
}
