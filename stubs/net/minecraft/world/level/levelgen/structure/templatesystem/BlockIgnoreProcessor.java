// Stand-in for Minecraft's BlockIgnoreProcessor (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class BlockIgnoreProcessor extends net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor {
}
