// Stand-in for Minecraft's HasCustomInventoryScreen (host API; see README).
package net.minecraft.world.entity;

public interface HasCustomInventoryScreen {
}
