// Stand-in for Minecraft's CreativeModeTab (host API; see README).
package net.minecraft.world.item;

public class CreativeModeTab {
}
