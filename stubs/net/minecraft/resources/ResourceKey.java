// Stand-in for Minecraft's ResourceKey (host API; see README).
package net.minecraft.resources;

public class ResourceKey<T> {
}
