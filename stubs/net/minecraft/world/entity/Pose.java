// Stand-in for Minecraft's Pose (host API; see README).
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
