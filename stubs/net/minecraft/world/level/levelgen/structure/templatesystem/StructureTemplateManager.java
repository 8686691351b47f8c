// Stand-in for Minecraft's StructureTemplateManager (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
