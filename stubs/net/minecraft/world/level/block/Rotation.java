// Stand-in for Minecraft's Rotation (host API; see README).
package net.minecraft.world.level.block;

public enum Rotation {
    ;
}
