// Stand-in for Minecraft's BiomeTags (host API; see README).
package net.minecraft.tags;

public class BiomeTags {
}
