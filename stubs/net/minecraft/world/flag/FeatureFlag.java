// Stand-in for Minecraft's FeatureFlag (host API; see README).
package net.minecraft.world.flag;

public class FeatureFlag {
}
