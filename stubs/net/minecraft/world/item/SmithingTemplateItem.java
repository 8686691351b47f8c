// Stand-in for Minecraft's SmithingTemplateItem (host API; see README).
package net.minecraft.world.item;

public class SmithingTemplateItem extends net.minecraft.world.item.Item {
}
