// Stand-in for Minecraft's Unbreakable (host API; see README).
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {
}
