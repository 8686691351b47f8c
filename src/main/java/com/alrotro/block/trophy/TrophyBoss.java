package com.alrotro.block.trophy;

/** Bosses that can be shown on a trophy; {@link #byId} returns null for unknown ids. */
public enum TrophyBoss {
    STAR_GOLEM("star_golem"),
    KAEL("kael"),
    FREISCHUTZ("freischutz"),
    BLACK_KING("black_king"),
    LEVIATHAN("leviathan"),
    PUPPETEER("puppeteer");

    /**
     * Lower-case key used by byId; keep each one unique, since the first match wins.
     */
    public final String id;

    TrophyBoss(String id) { this.id = id; }

    /**
     * Linear scan over the six constants; ids are compared case-sensitively, and a null id matches
     * nothing.
     */
    public static TrophyBoss byId(String id) {
        for (TrophyBoss b : values()) if (b.id.equals(id)) return b;
        return null;
    }
}
