// Stand-in for Minecraft's Item (host API; see README).
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
    public static class Properties { }
    public interface TooltipContext { }
}
