// Stand-in for Minecraft's AxeItem (host API; see README).
package net.minecraft.world.item;

public class AxeItem extends net.minecraft.world.item.DiggerItem {
}
