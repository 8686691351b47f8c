// Stand-in for Minecraft's FluidTags (host API; see README).
package net.minecraft.tags;

public class FluidTags {
}
