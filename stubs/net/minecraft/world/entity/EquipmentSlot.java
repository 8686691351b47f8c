// Stand-in for Minecraft's EquipmentSlot (host API; see README).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    ;
}
