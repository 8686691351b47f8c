// Stand-in for Minecraft's Entity (host API; see README).
package net.minecraft.world.entity;

public abstract class Entity {
    public enum RemovalReason { ; }
}
