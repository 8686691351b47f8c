// Stand-in for Minecraft's RandomSpreadStructurePlacement (host API; see README).
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadStructurePlacement extends net.minecraft.world.level.levelgen.structure.placement.StructurePlacement {
}
