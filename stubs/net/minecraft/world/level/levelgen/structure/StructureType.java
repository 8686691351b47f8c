// Stand-in for Minecraft's StructureType (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S extends net.minecraft.world.level.levelgen.structure.Structure> {
}
