// Stand-in for Minecraft's AttributeSupplier (host API; see README).
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder { }
}
