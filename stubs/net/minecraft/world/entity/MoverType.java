// Stand-in for Minecraft's MoverType (host API; see README).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
