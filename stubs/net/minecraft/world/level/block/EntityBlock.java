// Stand-in for Minecraft's EntityBlock (host API; see README).
package net.minecraft.world.level.block;

public interface EntityBlock {
}
