// Stand-in for Minecraft's Rotation (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;

// Quarter turns about the Y axis, clockwise seen from above.
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public static Rotation getRandom(RandomSource random) { return values()[random.nextInt(4)]; }
}
