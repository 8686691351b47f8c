// Stand-in for NeoForge's DeferredRegister (host API; see README).
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
    public static class Blocks extends net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.level.block.Block> { }
    public static class Items extends net.neoforged.neoforge.registries.DeferredRegister<net.minecraft.world.item.Item> { }
}
