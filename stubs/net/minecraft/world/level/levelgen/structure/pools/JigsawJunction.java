// Stand-in for Minecraft's JigsawJunction (host API; see README).
package net.minecraft.world.level.levelgen.structure.pools;

public class JigsawJunction {
    private final int sourceX, sourceGroundY, sourceZ;

    public JigsawJunction(int sourceX, int sourceGroundY, int sourceZ) { this.sourceX = sourceX; this.sourceGroundY = sourceGroundY; this.sourceZ = sourceZ; }

    public int getSourceX() { return sourceX; }
    public int getSourceGroundY() { return sourceGroundY; }
    public int getSourceZ() { return sourceZ; }
}
