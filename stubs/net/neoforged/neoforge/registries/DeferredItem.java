// Stand-in for NeoForge's DeferredItem (host API; see README).
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends net.neoforged.neoforge.registries.DeferredHolder<Item, T> implements net.minecraft.world.level.ItemLike {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }

    @Override
    public Item asItem() { return get(); }
}
