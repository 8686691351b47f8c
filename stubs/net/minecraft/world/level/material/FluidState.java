// Stand-in for Minecraft's FluidState (host API; see README).
package net.minecraft.world.level.material;

public final class FluidState {
}
