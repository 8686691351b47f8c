// Stand-in for Minecraft's OwnableEntity (host API; see README).
package net.minecraft.world.entity;

public interface OwnableEntity {
}
