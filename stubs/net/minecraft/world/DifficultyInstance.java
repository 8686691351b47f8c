// Stand-in for Minecraft's DifficultyInstance (host API; see README).
package net.minecraft.world;

/**
 * Empty here; Minecraft's class holds the local difficulty.
 */
public class DifficultyInstance {
}
