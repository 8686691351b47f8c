// Stand-in for Minecraft's HolderGetter (host API; see README).
package net.minecraft.core;

public interface HolderGetter<T> {
}
