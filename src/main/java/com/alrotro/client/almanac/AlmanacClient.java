package com.alrotro.client.almanac;

import com.alrotro.almanac.AlmanacData;
import com.alrotro.network.AlmanacSyncPayload;

import net.minecraft.client.Minecraft;

/**
 * Client-side almanac state: holds the synced {@link AlmanacData}, remembers
 * the most recent auto-unlock (so opening the book can jump straight to it),
 * and opens the screen.
 */
public final class AlmanacClient {

    private static AlmanacData data = new AlmanacData();
    /**
     * An empty string means no unlock is pending. It is only set by a sync that carries a new
     * entry id, and syncs with an empty id leave any earlier pending id in place.
     */
    private static String lastNew = "";

    public static AlmanacData data() { return data; }

    public static void receive(AlmanacSyncPayload p) {
        // Each sync replaces the whole data object rather than merging into the old one.
        data = new AlmanacData(p.kills(), p.found(), true);
        if (!p.newEntry().isEmpty()) lastNew = p.newEntry();
        if (Minecraft.getInstance().screen instanceof AlmanacScreen screen) screen.refresh();
    }

    /** Consume the pending "just unlocked" id (returns "" if none). */
    public static String takeLastNew() {
        String id = lastNew;
        // Cleared on read, so only the first screen opened after an unlock jumps to that entry.
        lastNew = "";
        return id;
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new AlmanacScreen());
    }

    private AlmanacClient() {}
}
