/*
 * Tests the magic musket through MusketActionPayload messages sent as the client would. A reload
 * takes bullets from the inventory into the gun over time. A shot damages a soldier in the line of
 * sight at once and sends a TracerPayload back to the shooter. The seventh round from a full
 * magazine is a magic shot that homes onto a soldier off the line for double damage. The second
 * test covers actions that must do nothing: reloading with no bullets, firing empty, firing during
 * a reload, switching slots mid-reload, and firing inside the cooldown.
 */
package com.alrotro.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.entity.StainedSoldierEntity;
import com.alrotro.network.MusketActionPayload;
import com.alrotro.network.TracerPayload;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class MagicMusketItemTest {
    // The client's key press: its local player sends the action, the server handles it for its own player.
    static void send(ServerPlayer p, byte action) {
        // The client's player is swapped for a local player with the server player's profile so
        // the payload is sent as that player, then restored in finally even if sending throws.
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer before = mc.player;
        mc.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, p.registryAccess()), p.getGameProfile());
        try { PacketDistributor.sendToServer(new MusketActionPayload(action)); } finally { mc.player = before; }
    }

    static void tick(ServerLevel level, int n) { for (int i = 0; i < n; i++) level.tick(); }

    static ServerPlayer gunner(String name, int bullets) {
        ServerPlayer p = StandInServer.join(StandInServer.start(11), name, 0.5, 64, 0.5);
        p.getInventory().setItem(0, new ItemStack(ModItems.MAGIC_MUSKET.get()));
        // The gun sits in slot 0, the selected hotbar slot, so it is the main-hand item; bullets
        // go elsewhere so reloads must search the inventory.
        if (bullets > 0) p.getInventory().setItem(5, new ItemStack(ModItems.MAGIC_BULLET.get(), bullets));
        return p;
    }

    static StainedSoldierEntity soldier(ServerLevel level, double x, double z, double health) {
        StainedSoldierEntity s = ModEntities.STAINED_SOLDIER.get().create(level);
        // Max health is raised before health is set so setHealth is not clamped to the old
        // maximum.
        s.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        s.setHealth((float) health);
        s.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(s);
        return s;
    }

    static List<TracerPayload> tracers(ServerPlayer p) {
        // Keeps only the tracer payloads sent to this player, in the order they were sent.
        return p.connection.sent.stream().filter(TracerPayload.class::isInstance).map(TracerPayload.class::cast).toList();
    }

    @Test
    void reloadsFromTheInventoryAndTheSeventhRoundHomesForDoubleDamage() {
        ServerPlayer p = gunner("gunner", 10);
        ServerLevel level = p.serverLevel();
        ItemStack gun = p.getMainHandItem();
        send(p, MusketActionPayload.RELOAD);
        // After 30 ticks the reload is still running with 2 rounds in; after 100 ticks it has
        // finished with 7 in and 3 of the 10 bullets left in reserve.
        tick(level, 30);
        assertTrue(MagicMusketItem.isReloading(p));
        assertEquals(2, MagicMusketItem.ammo(gun));
        tick(level, 70);
        assertFalse(MagicMusketItem.isReloading(p));
        assertEquals(7, MagicMusketItem.ammo(gun));
        assertEquals(3, MagicMusketItem.reserve(p));
        // Only a full magazine arms the magic shot.
        assertTrue(MagicMusketItem.magicReady(gun));

        // First shot straight ahead (south) at a soldier in the line of sight.
        StainedSoldierEntity ahead = soldier(level, 0.5, 6.5, 40);
        send(p, MusketActionPayload.FIRE);
        // The damage is applied during handling of the fire message, with no ticks in between.
        assertEquals(40 - MagicMusketItem.DAMAGE, ahead.getHealth());
        ahead.discard();
        // Five more into the sky, then the seventh with a soldier 60 degrees off the line.
        p.setXRot(-90);
        // Shots aimed straight up hit nothing; 16 ticks before each one is enough to clear the
        // cooldown between shots.
        for (int i = 0; i < 5; i++) { tick(level, 16); send(p, MusketActionPayload.FIRE); }
        p.setXRot(0);
        tick(level, 16);
        // The soldier stands 6 blocks away at 60 degrees from the +z line: x ≈ 0.5 + 5.20 = 5.70,
        // z = 0.5 + 3 = 3.5.
        StainedSoldierEntity aside = soldier(level, 0.5 + 6 * Math.sin(Math.PI / 3), 0.5 + 6 * Math.cos(Math.PI / 3), 40);
        send(p, MusketActionPayload.FIRE);
        assertEquals(40 - 2 * MagicMusketItem.DAMAGE, aside.getHealth());
        assertEquals(0, MagicMusketItem.ammo(gun));
        assertFalse(MagicMusketItem.magicReady(gun));

        List<TracerPayload> t = tracers(p);
        assertEquals(7, t.size());
        // The two shots that struck a soldier report 2 and the five sky shots report 0; only the
        // seventh is magic.
        assertEquals(List.of(2, 0, 0, 0, 0, 0, 2), t.stream().map(TracerPayload::hit).toList());
        assertEquals(List.of(false, false, false, false, false, false, true), t.stream().map(TracerPayload::magic).toList());
        // The magic tracer ends at the side soldier's bounding-box centre, so it was aimed at that
        // soldier rather than along the look direction.
        assertEquals(aside.getBoundingBox().getCenter(), t.get(6).to());
    }

    @Test
    void emptyMagazineNoBulletsCooldownAndStopsDoNoHarm() {
        ServerPlayer p = gunner("dry", 0);
        ServerLevel level = p.serverLevel();
        ItemStack gun = p.getMainHandItem();
        send(p, MusketActionPayload.RELOAD);
        // With no bullets anywhere, a reload does not start.
        assertFalse(MagicMusketItem.isReloading(p));
        send(p, MusketActionPayload.FIRE);
        assertTrue(tracers(p).isEmpty());
        // An empty magazine sends no tracer and starts no cooldown.
        assertFalse(p.getCooldowns().isOnCooldown(gun.getItem()));

        // A fire request while reloading stops at the end of the round in progress and fires nothing.
        p.getInventory().setItem(5, new ItemStack(ModItems.MAGIC_BULLET.get(), 5));
        send(p, MusketActionPayload.RELOAD);
        tick(level, 20);
        send(p, MusketActionPayload.FIRE);
        tick(level, 40);
        assertFalse(MagicMusketItem.isReloading(p));
        // Two rounds were loaded before the fire request stopped the reload; since the magazine is
        // not full, no magic shot is armed.
        assertEquals(2, MagicMusketItem.ammo(gun));
        assertFalse(MagicMusketItem.magicReady(gun));
        assertTrue(tracers(p).isEmpty());

        // Switching away cancels a reload; shots inside the cooldown are refused.
        send(p, MusketActionPayload.RELOAD);
        // Selecting slot 1 moves the musket out of the main hand.
        p.getInventory().selected = 1;
        tick(level, 30);
        assertFalse(MagicMusketItem.isReloading(p));
        p.getInventory().selected = 0;
        // Still 2 rounds after 30 ticks, although an uninterrupted reload loads 2 in that time, so
        // the switch cancelled the reload.
        assertEquals(2, MagicMusketItem.ammo(gun));
        send(p, MusketActionPayload.FIRE);
        send(p, MusketActionPayload.FIRE);
        // Of two back-to-back fire requests, only the first fires and uses a round (2 to 1); the
        // second falls inside the cooldown.
        assertEquals(1, tracers(p).size());
        assertEquals(1, MagicMusketItem.ammo(gun));
    }
}
