// Stand-in for Minecraft's AdvancementProgress (host API; see README).
package net.minecraft.advancements;

public class AdvancementProgress {
}
