// Stand-in for Minecraft's LevelStem (host API; see README).
package net.minecraft.world.level.dimension;

public record LevelStem() {
}
