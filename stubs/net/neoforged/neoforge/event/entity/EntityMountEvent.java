// Stand-in for NeoForge's EntityMountEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMountEvent extends net.neoforged.neoforge.event.entity.EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final Entity mounting;
    private final Entity beingMounted;
    private final boolean isMounting;

    public EntityMountEvent(Entity mounting, Entity beingMounted, boolean isMounting) {
        super(mounting);
        this.mounting = mounting;
        this.beingMounted = beingMounted;
        this.isMounting = isMounting;
    }

    public boolean isDismounting() { return !isMounting; }
    public Entity getEntityMounting() { return mounting; }
    public Entity getEntityBeingMounted() { return beingMounted; }
}
