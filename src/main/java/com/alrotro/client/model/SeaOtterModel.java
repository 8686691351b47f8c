package com.alrotro.client.model;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/** The sea otter layer. SeaOtterRenderer draws BoxMesh files, so the layer stays empty. */
public final class SeaOtterModel {
    /**
     * With no cubes nothing samples the texture, yet the layer still needs a size.
     */
    public static LayerDefinition createLayer() {
        return LayerDefinition.create(new MeshDefinition(), 16, 16);
    }

    private SeaOtterModel() {}
}
