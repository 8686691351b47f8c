// Stand-in for Minecraft's DefaultRandomPos (host API; see README).
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
