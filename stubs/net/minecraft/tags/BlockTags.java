// Stand-in for Minecraft's BlockTags (host API; see README).
package net.minecraft.tags;

public class BlockTags {
}
