// Stand-in for NeoForge's PartEntity (host API; see README).
package net.neoforged.neoforge.entity;

public abstract class PartEntity<T extends net.minecraft.world.entity.Entity> extends net.minecraft.world.entity.Entity {
}
