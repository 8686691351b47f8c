/*
 * Draws a row of cartridge slots beneath a boss bar when that bar belongs to a nearby
 * FreischutzEntity. Each boss-bar render event first resolves the bar to an entity through find.
 * find caches matches by bar id in LINK and throttles failed searches through MISS, and onLogout
 * empties both maps. The drawing then reads the entity's round count and phase, and enlarges the
 * event's increment so the next bar leaves room for the row.
 */
package com.alrotro.client;

import com.alrotro.entity.FreischutzEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.BossEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

/**
 * Draws the Freischütz's magic rounds under her boss bar: 7 slots, filled from the right
 * with brass cartridges. The last slot (the last two from phase 3 on) gets a red tip.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class FreischutzHud {

    private static final int BRASS = 0xFFCEA44A;
    private static final int BRASS_D = 0xFF8A6A2A;
    private static final int TIP = 0xFF9A9AA4;   // pale grey
    private static final int MAGIC = 0xFFE0283C; // red
    private static final int EMPTY = 0x66000000;

    // Boss bar id -> entity id of the matching Freischütz, found by display name.
    // Failed lookups are remembered by game time so they re-scan at most once a second.
    private static final Map<UUID, Integer> LINK = new HashMap<>();
    private static final Map<UUID, Long> MISS = new HashMap<>();

    private FreischutzHud() {
    }

    @Nullable
    private static FreischutzEntity find(Minecraft mc, BossEvent bar) {
        UUID id = bar.getId();
        // A cached id is used only while it still resolves to a living FreischutzEntity. Otherwise
        // the link is dropped and a fresh search follows.
        Integer linked = LINK.get(id);
        if (linked != null && mc.level.getEntity(linked) instanceof FreischutzEntity entity && entity.isAlive()) {
            return entity;
        }
        LINK.remove(id);
        long now = mc.level.getGameTime();
        Long missedAt = MISS.get(id);
        // A bar that failed within the last 20 ticks of game time is not searched again yet.
        if (missedAt != null && now - missedAt < 20) {
            return null;
        }
        // The match compares display text with the bar name inside a 96-block box around the
        // player. The first entity whose name equals it wins.
        String name = bar.getName().getString();
        for (FreischutzEntity entity : mc.level.getEntitiesOfClass(
                FreischutzEntity.class, mc.player.getBoundingBox().inflate(96.0))) {
            if (entity.getDisplayName().getString().equals(name)) {
                LINK.put(id, entity.getId());
                MISS.remove(id);
                return entity;
            }
        }
        // The miss map is bounded by clearing it entirely once it holds more than 32 entries,
        // which also lifts every pending throttle.
        if (MISS.size() > 32) {
            MISS.clear();
        }
        MISS.put(id, now);
        return null;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Entity ids and boss bars belong to the old connection.
        LINK.clear();
        MISS.clear();
    }


    @SubscribeEvent
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        FreischutzEntity frei = find(mc, event.getBossEvent());
        if (frei == null) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        // Filled slots count in from the right. For example, spent 2 gives i >= 5, so slots 5 and
        // 6 are filled. A value of 7 or more fills all of them, and 0 or less fills none.
        int spent = frei.magicRounds();
        boolean twoMagic = frei.phase() >= 3;
        int slots = 7;
        int pipW = 3;
        int slotW = 7;
        int casingH = 8;
        // The row is 7 * 7 = 49 pixels wide, so it starts 24 pixels before event x plus 91.
        int left = event.getX() + 91 - (slots * slotW) / 2;
        int top = event.getY() + 7;
        for (int i = 0; i < slots; i++) {
            int x = left + i * slotW;
            boolean isSpent = i >= slots - spent;
            // The red tip marks slot 6 always, and also slot 5 from phase 3 on.
            boolean isMagic = i == slots - 1 || (twoMagic && i == slots - 2);
            if (isSpent) {
                // A filled slot is a 3-pixel-wide casing with a darker right column, capped by a
                // 2-pixel tip.
                g.fill(x, top + 2, x + pipW, top + casingH, BRASS);
                g.fill(x + pipW - 1, top + 2, x + pipW, top + casingH, BRASS_D);
                g.fill(x, top, x + pipW, top + 2, isMagic ? MAGIC : TIP);
            } else {
                g.fill(x, top, x + pipW, top + casingH, EMPTY);
            }
        }
        event.setIncrement(event.getIncrement() + 10);
    }
}
