// Stand-in for NeoForge's PartEntity (host API; see README).
package net.neoforged.neoforge.entity;

import net.minecraft.world.entity.Entity;

// One piece of a multipart entity; it shares its parent's type and level.
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.getType(), parent.level());
        this.parent = parent;
    }

    public T getParent() { return parent; }
}
