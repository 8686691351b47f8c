// Stand-in for Minecraft's TransparentBlock (host API; see README).
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(Properties properties) { super(properties); }
}
