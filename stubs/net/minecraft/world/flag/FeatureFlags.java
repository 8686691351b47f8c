// Stand-in for Minecraft's FeatureFlags (host API; see README).
package net.minecraft.world.flag;

public class FeatureFlags {
}
