// Stand-in for Minecraft's BlockEntityType (host API; see README).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    public static final class Builder<T extends net.minecraft.world.level.block.entity.BlockEntity> { }
    public interface BlockEntitySupplier<T extends net.minecraft.world.level.block.entity.BlockEntity> { }
}
