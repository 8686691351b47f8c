// Stand-in for Minecraft's DataComponentType (host API; see README).
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
