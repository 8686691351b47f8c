// Stand-in for Minecraft's StructureManager (host API; see README).
package net.minecraft.world.level;

public class StructureManager {
}
