// Stand-in for Minecraft's Structure (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
    public record GenerationContext() { }
    public record GenerationStub() { }
    public record StructureSettings() { }
}
