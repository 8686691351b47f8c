// Stand-in for Minecraft's SwordItem (host API; see README).
package net.minecraft.world.item;

public class SwordItem extends net.minecraft.world.item.TieredItem {
}
