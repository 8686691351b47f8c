// Stand-in for Minecraft's EntityDimensions (host API; see README).
package net.minecraft.world.entity;

public record EntityDimensions() {
}
