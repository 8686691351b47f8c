// Stand-in for Minecraft's Property (host API; see README).
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends java.lang.Comparable<T>> {
}
