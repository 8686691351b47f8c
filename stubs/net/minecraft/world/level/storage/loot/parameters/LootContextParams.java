// Stand-in for Minecraft's LootContextParams (host API; see README).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
