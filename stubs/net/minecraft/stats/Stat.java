// Stand-in for Minecraft's Stat (host API; see README).
package net.minecraft.stats;

// One counter of a stat type, e.g. "item used" for one item.
public record Stat<T>(StatType<T> type, T value) { }
