// Stand-in for Minecraft's StringRepresentable (host API; see README).
package net.minecraft.util;

public interface StringRepresentable {
}
