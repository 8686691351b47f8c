// Stand-in for Minecraft's StructurePlacement (host API; see README).
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
