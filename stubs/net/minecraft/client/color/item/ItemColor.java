// Stand-in for Minecraft's ItemColor (host API; see README).
package net.minecraft.client.color.item;

@FunctionalInterface
public interface ItemColor {
    int getColor(net.minecraft.world.item.ItemStack stack, int tintIndex);
}
