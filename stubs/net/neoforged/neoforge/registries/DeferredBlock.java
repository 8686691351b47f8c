// Stand-in for NeoForge's DeferredBlock (host API; see README).
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends net.neoforged.neoforge.registries.DeferredHolder<Block, T> implements net.minecraft.world.level.ItemLike {
    protected DeferredBlock(ResourceKey<Block> key) { super(key); }

    @Override
    public Item asItem() { return get().asItem(); }
}
