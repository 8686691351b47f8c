// Stand-in for Minecraft's TagKey (host API; see README).
package net.minecraft.tags;

public record TagKey<T>() {
}
