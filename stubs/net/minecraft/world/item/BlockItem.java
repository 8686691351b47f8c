// Stand-in for Minecraft's BlockItem (host API; see README).
package net.minecraft.world.item;

public class BlockItem extends net.minecraft.world.item.Item {
}
