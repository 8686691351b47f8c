// Stand-in for Minecraft's BlockEntityRenderer (host API; see README).
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
