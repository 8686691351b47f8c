// Stand-in for Minecraft's StringRepresentable (host API; see README).
package net.minecraft.util;

public interface StringRepresentable {
    // Plain default for the stand-in's enums: the constant's name in lower case.
    default String getSerializedName() { return (this instanceof Enum<?> e ? e.name() : toString()).toLowerCase(java.util.Locale.ROOT); }
}
