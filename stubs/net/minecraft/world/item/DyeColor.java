// Stand-in for Minecraft's DyeColor (host API; see README).
package net.minecraft.world.item;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    ;
}
