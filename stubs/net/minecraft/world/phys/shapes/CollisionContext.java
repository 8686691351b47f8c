// Stand-in for Minecraft's CollisionContext (host API; see README).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
