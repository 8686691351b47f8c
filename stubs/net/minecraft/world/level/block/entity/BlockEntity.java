// Stand-in for Minecraft's BlockEntity (host API; see README).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
