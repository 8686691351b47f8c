// Stand-in for Minecraft's LootTable (host API; see README).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
