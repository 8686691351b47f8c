// Stand-in for Minecraft's ArmorItem (host API; see README).
package net.minecraft.world.item;

public class ArmorItem extends net.minecraft.world.item.Item {
    public enum Type { ; }
}
