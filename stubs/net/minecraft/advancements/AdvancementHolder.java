// Stand-in for Minecraft's AdvancementHolder (host API; see README).
package net.minecraft.advancements;

public record AdvancementHolder() {
}
