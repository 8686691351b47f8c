// Stand-in for Minecraft's BlockEntityRendererProvider (host API; see README).
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    public static class Context { }
}
