// Stand-in for Minecraft's LootContextParamSets (host API; see README).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
