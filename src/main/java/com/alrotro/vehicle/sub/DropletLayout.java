/*
 * Defines the small submarine's fixed SubLayout, made of hull boxes, stations, and further points
 * and boxes in the same frame as the station seats. The outer shell boxes come in mirror pairs
 * across x = 0. They leave a hollow from x -1.3125 to 1.3125 and y 0.375 to 3.125, closed by the
 * nose and stern boxes at z -2.0625 and 2.375. The final box fills that hollow from the walls'
 * inner faces and the floor top up to y 3.0625, running from the nose face to z 2.25.
 */
package com.alrotro.vehicle.sub;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DropletLayout {

    /**
     * Each station box matches the hull box of its fitting. Storage and ammo match exactly. The
     * pilot box joins the seat box and the box above it, covering y 0.375 to 1.9375. The engine
     * box ends at z -1.5625 instead of -1.5938. The pilot seat point (0, 0.9062, 0.4375) sits on
     * the seat box's top face, and the stations with null have no seat.
     */
    public static final SubLayout LAYOUT = new SubLayout(
            List.of(
                    // Outer shell
                    new AABB(-1.875, -1.0, -4.0, 1.875, 0.375, 3.125),
                    new AABB(-1.875, 3.125, -4.0, 1.875, 4.5, 3.125),
                    new AABB(-1.875, 0.0, -4.0, -1.3125, 3.75, 3.125),
                    new AABB(1.3125, 0.0, -4.0, 1.875, 3.75, 3.125),
                    new AABB(-1.875, 0.0, -4.0, -1.0625, 0.625, 3.125),
                    new AABB(1.0625, 0.0, -4.0, 1.875, 0.625, 3.125),
                    new AABB(-1.875, 2.5, -4.0, -1.0, 3.75, 3.125),
                    new AABB(1.0, 2.5, -4.0, 1.875, 3.75, 3.125),

                    // Nose and stern
                    new AABB(-1.875, 0.0, -4.0, 1.875, 3.75, -2.0625),
                    new AABB(-1.875, 0.0, 2.375, 1.875, 3.75, 3.125),
                    new AABB(-1.875, 0.0, 1.3125, 1.875, 0.5125, 2.375),

                    new AABB(-0.8125, 0.375, -2.0625, 0.8125, 2.25, -1.5938),
                    new AABB(-0.8125, 0.375, 0.875, 0.8125, 1.0, 1.375),
                    new AABB(-0.375, 0.375, 0.0938, 0.375, 0.9062, 0.75),
                    new AABB(-0.375, 0.9062, 0.0, 0.375, 1.9375, 0.2188),
                    new AABB(0.8125, 0.375, -0.75, 1.3125, 1.5625, 0.375),
                    new AABB(-1.3125, 0.375, -0.75, -0.8125, 1.4375, 0.375)),

            List.of(
                    new SubLayout.Station(SubLayout.StationType.PILOT,
                            new AABB(-0.375, 0.375, 0.0938, 0.375, 1.9375, 0.75),
                            new Vec3(0.0, 0.9062, 0.4375)),
                    new SubLayout.Station(SubLayout.StationType.STORAGE,
                            new AABB(0.8125, 0.375, -0.75, 1.3125, 1.5625, 0.375),
                            null),
                    new SubLayout.Station(SubLayout.StationType.AMMO,
                            new AABB(-1.3125, 0.375, -0.75, -0.8125, 1.4375, 0.375),
                            null),
                    new SubLayout.Station(SubLayout.StationType.ENGINE,
                            new AABB(-0.8125, 0.375, -2.0625, 0.8125, 2.25, -1.5625),
                            null),
                    new SubLayout.Station(SubLayout.StationType.LADDER,
                            new AABB(-0.375, 0.375, -1.5, 0.375, 3.125, -1.3125),
                            null)),

            List.of(),

            new Vec3(0.0, 0.375, -1.0),
            new Vec3(0.0, 3.25, -0.25),
            new AABB(-0.875, 2.5, -2.0, 0.875, 4.75, -0.125),
            List.of(new Vec3(0.0, 2.5, -0.375), new Vec3(0.0, 1.875, 1.75)),

            new Vec3(0.0, 0.4062, 2.25), new Vec3(0.0, 0.375, 2.5), new Vec3(0.0, 0.375, 2.5),

            new Vec3(0.8125, 4.125, 0.4375),
            new double[]{-2.25, 0.0, 0.875},
            1.5625, 3.25,
            new AABB(-1.3125, 0.375, -2.0625, 1.3125, 3.0625, 2.25));

    /**
     * Private, so the class is never instantiated and serves only to hold LAYOUT.
     */
    private DropletLayout() {}
}
