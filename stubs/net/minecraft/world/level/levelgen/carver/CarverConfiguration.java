// Stand-in for Minecraft's CarverConfiguration (host API; see README).
package net.minecraft.world.level.levelgen.carver;

public class CarverConfiguration {
}
