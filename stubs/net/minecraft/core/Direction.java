// Stand-in for Minecraft's Direction (host API; see README).
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable {
    ;
    public enum Axis { ; }
    public enum Plane { ; }
}
