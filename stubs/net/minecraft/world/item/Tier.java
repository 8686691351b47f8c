// Stand-in for Minecraft's Tier (host API; see README).
package net.minecraft.world.item;

public interface Tier {
}
