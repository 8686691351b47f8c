// Stand-in for Minecraft's GameType (host API; see README).
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
