// Stand-in for Minecraft's PickaxeItem (host API; see README).
package net.minecraft.world.item;

public class PickaxeItem extends net.minecraft.world.item.DiggerItem {
}
