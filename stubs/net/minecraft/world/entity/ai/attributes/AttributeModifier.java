// Stand-in for Minecraft's AttributeModifier (host API; see README).
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier() {
    public enum Operation { ; }
}
