// Stand-in for Minecraft's SlabType (host API; see README).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum SlabType implements StringRepresentable {
    /**
     * No DOUBLE constant here, unlike the game's TOP, BOTTOM, DOUBLE.
     */
    TOP, BOTTOM;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
