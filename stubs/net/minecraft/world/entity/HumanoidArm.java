// Stand-in for Minecraft's HumanoidArm (host API; see README).
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
