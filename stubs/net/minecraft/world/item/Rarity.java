// Stand-in for Minecraft's Rarity (host API; see README).
package net.minecraft.world.item;

public enum Rarity {
    /**
     * There is no COMMON here, unlike Minecraft, so every ordinal is one lower.
     */
    UNCOMMON, RARE, EPIC
}
