/*
 * Lays out the big submarine as two decks inside a shell mirrored across x = 0. The lower deck is
 * floored at y 0.375, and the upper deck stands on a slab from 2.875 to 3.125 under a roof
 * starting at 5.875. Forty hull boxes form the shell, walls and fittings, and eight stations sit
 * on those fittings. Only the pilot and gunner stations have seat points, placed on the top faces
 * of the mirrored seat boxes at x -0.875 and 0.875, y 3.5625. The final box runs from y 0.375 to
 * 7.5625 between x ±2.5, just inside the side walls at ±2.625.
 */
package com.alrotro.vehicle.sub;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Hull boxes, stations and fixture points of the big submarine. */
public final class NautilusLayout {
    /**
     * The lower floor has a strip from x -0.875 to 0.875, z 0 to 2.75, that tops out at 0.225,
     * which is 0.15 below the rest. The upper floor leaves an opening at x 1.0 to 2.0, z -3.625 to
     * -2.75, fenced on three sides by thin boxes up to y 3.775. The single box of the third list
     * stands inside that opening from y 0 to 4.125. The roof leaves a shaft at x -0.625 to 0.625,
     * z -0.875 to 1.375, up to y 7.625, which the ladder station reaches. The six points form two
     * rows, at y 1.875 and 4.5, one per deck.
     */
    public static final SubLayout LAYOUT = new SubLayout(
            List.of(
                    new AABB(-3.75, -1.25, -9.375, 3.75, 0.375, 0.0),
                    new AABB(-3.75, -1.25, 2.75, 3.75, 0.375, 8.125),
                    new AABB(-3.75, -1.25, 0.0, -0.875, 0.375, 2.75),
                    new AABB(0.875, -1.25, 0.0, 3.75, 0.375, 2.75),
                    new AABB(-0.875, -1.25, 0.0, 0.875, 0.225, 2.75),

                    new AABB(-3.75, 2.875, -9.375, 3.75, 3.125, -3.625),
                    new AABB(-3.75, 2.875, -2.75, 3.75, 3.125, 6.875),
                    new AABB(-3.75, 2.875, -3.625, 1.0, 3.125, -2.75),
                    new AABB(2.0, 2.875, -3.625, 3.75, 3.125, -2.75),

                    new AABB(-3.75, 5.875, -9.375, -0.625, 12.5, 8.125),
                    new AABB(0.625, 5.875, -9.375, 3.75, 12.5, 8.125),
                    new AABB(-0.625, 5.875, -9.375, 0.625, 12.5, -0.875),
                    new AABB(-0.625, 5.875, 1.375, 0.625, 12.5, 8.125),
                    new AABB(-0.625, 7.625, -0.875, 0.625, 12.5, 1.375),

                    new AABB(-3.75, 0.0, -9.375, -2.625, 12.5, 8.125),
                    new AABB(2.625, 0.0, -9.375, 3.75, 12.5, 8.125),
                    new AABB(-3.75, 0.0, -9.375, -1.9375, 1.0, 8.125),
                    new AABB(1.9375, 0.0, -9.375, 3.75, 1.0, 8.125),
                    new AABB(-3.75, 4.875, -9.375, -1.875, 12.5, 8.125),
                    new AABB(1.875, 4.875, -9.375, 3.75, 12.5, 8.125),

                    new AABB(-3.75, 0.0, -9.375, 3.75, 12.5, -5.5),
                    new AABB(-3.75, 0.0, 5.25, 3.75, 2.875, 8.125),
                    new AABB(-3.75, 0.0, 6.5, 3.75, 12.5, 8.125),

                    new AABB(-1.625, 0.375, -5.5, 1.625, 2.75, -4.125),
                    new AABB(1.5, 0.375, -1.5, 2.25, 1.9375, 1.25),
                    new AABB(1.125, 0.375, -1.25, 1.5, 1.0, -0.5),
                    new AABB(-2.25, 0.375, -1.5, -1.5, 1.9375, 1.25),
                    new AABB(-1.25, 3.125, 4.125, -0.5, 3.5625, 4.7188),
                    new AABB(0.5, 3.125, 4.125, 1.25, 3.5625, 4.7188),
                    new AABB(-1.25, 3.5625, 4.0, -0.5, 4.75, 4.1875),
                    new AABB(0.5, 3.5625, 4.0, 1.25, 4.75, 4.1875),
                    new AABB(-2.125, 3.125, 4.9375, 2.125, 3.75, 6.5),
                    new AABB(-0.3125, 3.125, 1.0, 0.3125, 5.875, 1.625),
                    new AABB(-0.625, 3.125, 2.25, 0.625, 3.9375, 3.1875),
                    new AABB(0.875, 3.125, -3.625, 1.0, 3.775, -2.625),
                    new AABB(2.0, 3.125, -3.625, 2.125, 3.775, -2.625),
                    new AABB(0.875, 3.125, -2.75, 2.125, 3.775, -2.625),
                    new AABB(-2.5, 3.125, -5.5, -1.625, 5.25, -3.75),
                    new AABB(1.625, 3.125, -5.5, 2.5, 5.25, -3.75),
                    new AABB(-1.25, 3.125, -5.5, 1.25, 4.625, -5.0)),

            List.of(
                    new SubLayout.Station(SubLayout.StationType.PILOT, new AABB(-1.25, 3.125, 4.0, -0.5, 4.75, 4.7188), new Vec3(-0.875, 3.5625, 4.4375)),
                    new SubLayout.Station(SubLayout.StationType.GUNNER, new AABB(0.5, 3.125, 4.0, 1.25, 4.75, 4.7188), new Vec3(0.875, 3.5625, 4.4375)),
                    // The periscope station has no seat.
                    new SubLayout.Station(SubLayout.StationType.PERISCOPE,
                            new AABB(-0.4375, 3.75, 0.9375, 0.4375, 4.75, 1.6875), null),
                    new SubLayout.Station(SubLayout.StationType.ENGINE, new AABB(-1.625, 0.375, -5.5, 1.625, 2.75, -4.0625), null),
                    new SubLayout.Station(SubLayout.StationType.STORAGE, new AABB(1.5, 0.375, -1.5, 2.25, 1.9375, 1.25), null),
                    new SubLayout.Station(SubLayout.StationType.AMMO, new AABB(-2.25, 0.375, -1.5, -1.5, 1.9375, 1.25), null),
                    new SubLayout.Station(SubLayout.StationType.LADDER, new AABB(-0.375, 3.125, -0.625, 0.375, 7.625, -0.375), null),
                    new SubLayout.Station(SubLayout.StationType.STORAGE, new AABB(-1.25, 3.125, -5.5, 1.25, 4.625, -4.9375), null)),

            List.of(new AABB(1.125, 0.0, -3.5312, 1.875, 4.125, -2.875)),

            new Vec3(0.0, 3.125, 0.0),
            new Vec3(0.0, 6.0, 2.25),
            new AABB(-1.0, 5.625, -1.5, 1.0, 9.375, 1.0),
            List.of(
                    new Vec3(0.0, 1.875, -2.5),
                    new Vec3(0.0, 1.875, 1.5),
                    new Vec3(0.0, 1.875, 4.0),
                    new Vec3(0.0, 4.5, -2.5),
                    new Vec3(0.0, 4.5, 1.875),
                    new Vec3(0.0, 4.5, 5.25)
            ),

            new Vec3(0.0, 2.5, 7.375),
            new Vec3(0.0, 1.375, 7.625),
            new Vec3(1.0, 5.4375, 7.625),
            new Vec3(0.0, 9.0938, 1.0),
            new double[]{-6.875, -2.5, 1.875, 5.0},
            3.0, 6.25,
            new AABB(-2.5, 0.375, -5.4375, 2.5, 7.5625, 6.4375));

    /**
     * Private, so the class only serves to hold LAYOUT.
     */
    private NautilusLayout() {}
}
