// Stand-in for Minecraft's BoundingBox (host API; see README).
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
}
