// Stand-in for Minecraft's DimensionType (host API; see README).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

// Build limits and whether the sun stands still.
public record DimensionType(OptionalLong fixedTime, int minY, int height) {
    public boolean hasFixedTime() { return fixedTime.isPresent(); }
}
