// Stand-in for Minecraft's BlockBehaviour (host API; see README).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static class Properties { }
}
