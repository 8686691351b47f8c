// Stand-in for Minecraft's ResourceLocation (host API; see README).
package net.minecraft.resources;

public final class ResourceLocation {
}
