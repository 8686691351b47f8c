package com.alrotro.client.vehicle.model;

import com.alrotro.vehicle.sub.NautilusLayout;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Box mesh of the big submarine; same parts and build as {@link DropletLayer}. */
public final class NautilusLayer {
    /**
     * This is the same array object, so the renderer finds identical part names for both
     * submarines.
     */
    public static final String[] PARTS = DropletLayer.PARTS;

    public static LayerDefinition create() {
        return DropletLayer.build(NautilusLayout.LAYOUT);
    }

    private NautilusLayer() {}
}
