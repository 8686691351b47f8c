// Stand-in for Minecraft's RenderShape (host API; see README).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
