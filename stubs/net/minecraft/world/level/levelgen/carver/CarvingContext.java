// Stand-in for Minecraft's CarvingContext (host API; see README).
package net.minecraft.world.level.levelgen.carver;

public class CarvingContext {
}
