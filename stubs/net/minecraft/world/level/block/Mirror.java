// Stand-in for Minecraft's Mirror (host API; see README).
package net.minecraft.world.level.block;

public enum Mirror {
    /**
     * Only NONE; Minecraft also mirrors left-right and front-back.
     */
    NONE
}
