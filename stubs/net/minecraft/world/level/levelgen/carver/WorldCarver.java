// Stand-in for Minecraft's WorldCarver (host API; see README).
package net.minecraft.world.level.levelgen.carver;

public abstract class WorldCarver<C extends net.minecraft.world.level.levelgen.carver.CarverConfiguration> {
}
