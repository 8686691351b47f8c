// Stand-in for Minecraft's QuartPos (host API; see README).
package net.minecraft.core;

public final class QuartPos {
}
