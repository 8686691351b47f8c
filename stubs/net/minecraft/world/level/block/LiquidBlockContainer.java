// Stand-in for Minecraft's LiquidBlockContainer (host API; see README).
package net.minecraft.world.level.block;

public interface LiquidBlockContainer {
}
