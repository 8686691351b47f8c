// Stand-in for Minecraft's DyeItem (host API; see README).
package net.minecraft.world.item;

public class DyeItem extends net.minecraft.world.item.Item {
}
