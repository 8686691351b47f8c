// Stand-in for Minecraft's LootParams (host API; see README).
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder { }
}
