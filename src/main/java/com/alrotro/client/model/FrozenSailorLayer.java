package com.alrotro.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The Frozen Sailor's mesh: the seven humanoid parts FrozenSailorModel poses. */
public final class FrozenSailorLayer {
    /**
     * Undeformed cubes. These parts' UVs use only the upper 64x32 of the texture.
     */
    public static LayerDefinition create() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }

    private FrozenSailorLayer() {}
}
