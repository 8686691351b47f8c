// Stand-in for Minecraft's Holder (host API; see README).
package net.minecraft.core;

public interface Holder<T> {
}
