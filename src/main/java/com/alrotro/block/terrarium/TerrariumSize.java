package com.alrotro.block.terrarium;

/** Terrarium footprints, {@code w} blocks wide by {@code d} deep; ids name the blocks and items. */
public enum TerrariumSize {
    /**
     * Any width above 1 gives two substrate slots; LARGE covers 3x2 = 6 cells.
     */
    SMALL("small", 1, 1),
    MEDIUM("medium", 2, 1),
    LARGE("large", 3, 2);

    public final String id;
    public final int w;
    public final int d;

    TerrariumSize(String id, int w, int d) {
        this.id = id;
        this.w = w;
        this.d = d;
    }
}
