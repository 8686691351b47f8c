// Stand-in for Minecraft's Inventory (host API; see README).
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
