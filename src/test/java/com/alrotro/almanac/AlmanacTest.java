/*
 * Drives the almanac from end to end on a running server: kills, item pickups, death and rejoin,
 * and opening the book on the client. kill and newEntries are shared helpers. almanacJob follows
 * one player through that whole cycle. unlockRules covers which kills count, who gets a notice,
 * how far a boss kill is shared, and that an item does not unlock a boss entry.
 */
package com.alrotro.almanac;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.client.almanac.AlmanacClient;
import com.alrotro.client.almanac.AlmanacScreen;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class AlmanacTest {
    /**
     * A hit of 10000 from a player attack makes the kill credited to by. The entity is placed at y
     * 64 near the given x and z.
     */
    static LivingEntity kill(EntityType<? extends LivingEntity> type, ServerPlayer by, double x, double z) {
        LivingEntity e = type.create(by.level());
        e.moveTo(x, 64, z, 0, 0);
        by.level().addFreshEntity(e);
        e.hurt(by.damageSources().playerAttack(by), 10000);
        return e;
    }

    /**
     * Counts messages shown to the player whose text equals the new-entry key.
     */
    static long newEntries(ServerPlayer p) { return p.shown.stream().map(Component::getString).filter("almanac.hunters_almanac.new_entry"::equals).count(); }

    @Test
    void almanacJob() {
        var server = StandInServer.start(8);
        ServerPlayer p = StandInServer.join(server, "reader", 0.5, 64, 0.5);
        assertTrue(p.getInventory().hasAnyMatching(s -> s.is(ModItems.ALMANAC.get())));

        kill(ModEntities.ECHO.get(), p, 3, 0);
        assertEquals(Map.of("echo", 1), AlmanacEvents.data(p).kills);
        // The client copy already matches right after the kill, with no ticks in between.
        assertEquals(Map.of("echo", 1), AlmanacClient.data().kills);
        assertEquals(1, newEntries(p));

        p.getInventory().add(new ItemStack(ModItems.MAGIC_MUSKET.get()));
        // Found items show up only after the level has ticked, hence the 20 ticks before checking.
        for (int i = 0; i < 20; i++) p.level().tick();
        assertEquals(List.of("magic_musket"), List.copyOf(AlmanacEvents.data(p).found));
        assertEquals(List.of("magic_musket"), List.copyOf(AlmanacClient.data().found));

        p.hurt(p.damageSources().generic(), 1000);
        // Death, respawn, leaving and rejoining must keep the kills, the found items and the
        // bookGiven flag, and the book is not handed out a second time.
        p = server.getPlayerList().respawn(p, false);
        StandInServer.leave(p);
        p = StandInServer.join(server, "reader", 0.5, 64, 0.5);
        AlmanacData d = AlmanacEvents.data(p);
        assertEquals(Map.of("echo", 1), d.kills);
        assertTrue(d.found.contains("magic_musket") && d.bookGiven);
        assertFalse(p.getInventory().hasAnyMatching(s -> s.is(ModItems.ALMANAC.get())), "the book is given once");

        // From here the client side is started against the same server, and using the book from
        // the main hand must open AlmanacScreen.
        StandInLoader.start(true);
        Minecraft mc = Minecraft.getInstance();
        mc.level = StandInServer.clientLevel(server);
        LocalPlayer local = new LocalPlayer(mc.level, p.getGameProfile());
        local.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ALMANAC.get()));
        ModItems.ALMANAC.get().use(mc.level, local, InteractionHand.MAIN_HAND);
        assertInstanceOf(AlmanacScreen.class, mc.screen);
    }

    @Test
    void unlockRules() {
        var server = StandInServer.start(9);
        ServerPlayer hunter = StandInServer.join(server, "hunter", 0.5, 64, 0.5);
        // near stands 30 blocks and far 200 blocks from hunter along x. A boss kill below reaches
        // the first but not the second.
        ServerPlayer near = StandInServer.join(server, "near", 30.5, 64, 0.5);
        ServerPlayer far = StandInServer.join(server, "far", 200.5, 64, 0.5);
        kill(ModEntities.ECHO.get(), hunter, 2, 0);
        kill(ModEntities.ECHO.get(), hunter, 2, 0);
        // An armor stand has no almanac entry, so the map keeps only echo.
        kill(EntityType.ARMOR_STAND, hunter, 2, 0);
        assertEquals(Map.of("echo", 2), AlmanacEvents.data(hunter).kills, "unlisted types are not counted");
        assertEquals(1, newEntries(hunter), "only the first kill notifies");
        assertTrue(AlmanacEvents.data(near).kills.isEmpty(), "a mob kill is not shared");

        kill(ModEntities.STAR_GOLEM.get(), hunter, 5, 0);
        assertEquals(1, AlmanacEvents.data(near).killCount("star_golem"), "a boss kill is shared in range");
        assertEquals(0, AlmanacEvents.data(far).killCount("star_golem"));

        hunter.getInventory().add(new ItemStack(ModDiving.RED_EYE.get()));
        for (int i = 0; i < 20; i++) hunter.level().tick();
        AlmanacData d = AlmanacEvents.data(hunter);
        assertFalse(d.isUnlocked(AlmanacEntries.forEntity(ModEntities.LEVIATHAN.get())), "a boss entry's item does not unlock it");
        // After the kills and the item, the unlocked count is exactly 2.
        assertEquals(2, d.unlockedCount());
    }
}
