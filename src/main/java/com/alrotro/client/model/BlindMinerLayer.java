package com.alrotro.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The Blind Miner's mesh: the seven humanoid parts BlindMinerModel poses. */
public final class BlindMinerLayer {
    /**
     * Base-size cubes. The humanoid parts map only the top half of this 64x64 texture.
     */
    public static LayerDefinition create() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }

    private BlindMinerLayer() {}
}
