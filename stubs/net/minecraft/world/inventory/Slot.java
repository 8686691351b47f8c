// Stand-in for Minecraft's Slot (host API; see README).
package net.minecraft.world.inventory;

public class Slot {
}
