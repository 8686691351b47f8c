// Stand-in for Minecraft's CreativeModeTabs (host API; see README).
package net.minecraft.world.item;

public class CreativeModeTabs {
}
