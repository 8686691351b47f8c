// Stand-in for Minecraft's EntityRenderer (host API; see README).
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
}
