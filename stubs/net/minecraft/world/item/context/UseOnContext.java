// Stand-in for Minecraft's UseOnContext (host API; see README).
package net.minecraft.world.item.context;

public class UseOnContext {
}
