package com.alrotro.entity;

import net.minecraft.world.entity.Entity;

/** Shared Starstained classifier. */
public final class AlmanacMobs {

    /** Whether {@code entity} is one of the Starstained mobs. */
    public static boolean isStarstained(Entity entity) {
        // Plain instanceof checks, so subclasses of these mobs count as Starstained too; null
        // yields false.
        return entity instanceof EchoEntity
                || entity instanceof StainedSoldierEntity
                || entity instanceof StarGolemEntity
                || entity instanceof KaelEntity
                || entity instanceof WraithEntity
                || entity instanceof CrawlingWraithEntity;
    }

    private AlmanacMobs() {}
}
