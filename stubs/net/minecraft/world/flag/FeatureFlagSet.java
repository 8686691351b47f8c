// Stand-in for Minecraft's FeatureFlagSet (host API; see README).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
