// Stand-in for Minecraft's StructureProcessor (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
}
