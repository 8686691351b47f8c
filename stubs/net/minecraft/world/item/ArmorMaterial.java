// Stand-in for Minecraft's ArmorMaterial (host API; see README).
package net.minecraft.world.item;

public record ArmorMaterial() {
    public static final class Layer { }
}
