// Stand-in for NeoForge's DeferredSpawnEggItem (host API; see README).
package net.neoforged.neoforge.common;

public class DeferredSpawnEggItem extends net.minecraft.world.item.Item {
}
