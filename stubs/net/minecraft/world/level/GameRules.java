// Stand-in for Minecraft's GameRules (host API; see README).
package net.minecraft.world.level;

public class GameRules {
}
