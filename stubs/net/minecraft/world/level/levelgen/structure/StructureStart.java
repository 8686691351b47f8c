// Stand-in for Minecraft's StructureStart (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
}
