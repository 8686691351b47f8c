package com.alrotro.vehicle.sub;

import net.minecraft.world.entity.Entity;

/**
 * Holds the entity currently being rendered so submarine rendering can tell
 * whether that rider sits in a seat.
 */
public final class SubRenderState {

    /**
     * Null when nothing is being rendered; riderSits then answers true.
     */
    public static Entity rendering;

    /** True when no entity is being rendered or the rendered entity sits in a
     *  seat of this sub. */
    public static boolean riderSits(SubmarineEntity sub) {
        Entity e = rendering;
        return e == null || sub.seatOf(e) != null;
    }

    private SubRenderState() {}
}
