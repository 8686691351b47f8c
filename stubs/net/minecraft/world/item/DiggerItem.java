// Stand-in for Minecraft's DiggerItem (host API; see README).
package net.minecraft.world.item;

public class DiggerItem extends net.minecraft.world.item.TieredItem {
}
