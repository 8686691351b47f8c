// Stand-in for Minecraft's StructureSet (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public record StructureSet() {
    public record StructureSelectionEntry() { }
}
