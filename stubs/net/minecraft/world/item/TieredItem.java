// Stand-in for Minecraft's TieredItem (host API; see README).
package net.minecraft.world.item;

public class TieredItem extends net.minecraft.world.item.Item {
}
