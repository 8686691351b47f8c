// Stand-in for Minecraft's EnumProperty (host API; see README).
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends java.lang.Enum<T> & net.minecraft.util.StringRepresentable> extends net.minecraft.world.level.block.state.properties.Property<T> {
}
