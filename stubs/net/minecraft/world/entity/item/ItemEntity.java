// Stand-in for Minecraft's ItemEntity (host API; see README).
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
