// Stand-in for Minecraft's Items (host API; see README).
package net.minecraft.world.item;

public class Items {
}
