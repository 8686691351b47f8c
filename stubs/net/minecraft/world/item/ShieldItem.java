// Stand-in for Minecraft's ShieldItem (host API; see README).
package net.minecraft.world.item;

public class ShieldItem extends net.minecraft.world.item.Item {
}
