// Stand-in for Minecraft's BlockPlaceContext (host API; see README).
package net.minecraft.world.item.context;

public class BlockPlaceContext extends net.minecraft.world.item.context.UseOnContext {
}
