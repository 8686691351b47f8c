// Stand-in for Minecraft's UseAnim (host API; see README).
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * Only NONE here; Minecraft also has EAT, DRINK, BLOCK, BOW and others.
     */
    NONE
}
