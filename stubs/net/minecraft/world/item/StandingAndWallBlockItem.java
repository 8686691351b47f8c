// Stand-in for Minecraft's StandingAndWallBlockItem (host API; see README).
package net.minecraft.world.item;

public class StandingAndWallBlockItem extends net.minecraft.world.item.BlockItem {
}
