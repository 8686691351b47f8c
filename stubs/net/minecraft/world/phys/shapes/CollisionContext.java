// Stand-in for Minecraft's CollisionContext (host API; see README).
package net.minecraft.world.phys.shapes;

// Who asks for a shape; the stand-in's shapes don't depend on it.
public interface CollisionContext {
    CollisionContext EMPTY_CONTEXT = new CollisionContext() { };

    static CollisionContext empty() { return EMPTY_CONTEXT; }
}
