// Stand-in for Minecraft's StructurePlaceSettings (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
