// Stand-in for Minecraft's SectionPos (host API; see README).
package net.minecraft.core;

public class SectionPos {
}
