// Stand-in for Minecraft's Stats (host API; see README).
package net.minecraft.stats;

public class Stats {
}
