// Stand-in for Minecraft's JigsawJunction (host API; see README).
package net.minecraft.world.level.levelgen.structure.pools;

public class JigsawJunction {
}
