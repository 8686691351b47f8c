// Stand-in for Minecraft's BlockEntityTicker (host API; see README).
package net.minecraft.world.level.block.entity;

public interface BlockEntityTicker<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
