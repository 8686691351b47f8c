// Stand-in for Minecraft's StructureTemplate (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplate {
}
