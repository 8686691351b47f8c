// Stand-in for Minecraft's NoneFeatureConfiguration (host API; see README).
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration implements net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration {
}
