// Stand-in for Minecraft's AdvancementNode (host API; see README).
package net.minecraft.advancements;

public class AdvancementNode {
}
