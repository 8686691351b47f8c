// Stand-in for Minecraft's Registry (host API; see README).
package net.minecraft.core;

public interface Registry<T> {
}
