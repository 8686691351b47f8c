// Stand-in for Minecraft's Marker (host API; see README).
package net.minecraft.world.entity;

public class Marker extends net.minecraft.world.entity.Entity {
}
