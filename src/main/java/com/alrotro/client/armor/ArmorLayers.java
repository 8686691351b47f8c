package com.alrotro.client.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * Armour meshes for the layers "armor_&lt;set&gt;#&lt;slot&gt;". Each holds all seven humanoid parts;
 * NeoForge shows only the slot's parts. Like vanilla armour, the legs sit closer (0.5) than the rest (1.0).
 */
public final class ArmorLayers {
    /**
     * Legs use 0.5 and every other slot 1.0, so leggings sit just inside the chest piece and boots
     * where they overlap.
     */
    public static LayerDefinition createDivingSuitHead() { return mesh(1.0F); }
    public static LayerDefinition createDivingSuitChest() { return mesh(1.0F); }
    public static LayerDefinition createDivingSuitLegs() { return mesh(0.5F); }
    public static LayerDefinition createDivingSuitFeet() { return mesh(1.0F); }
    public static LayerDefinition createAbyssalHead() { return mesh(1.0F); }
    public static LayerDefinition createAbyssalChest() { return mesh(1.0F); }
    public static LayerDefinition createAbyssalLegs() { return mesh(0.5F); }
    public static LayerDefinition createAbyssalFeet() { return mesh(1.0F); }

    /**
     * Every cube grows by grow on each side. 64x32 is the vanilla armour texture size that these
     * humanoid UVs fit.
     */
    private static LayerDefinition mesh(float grow) {
        return LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(grow), 0.0F), 64, 32);
    }

    private ArmorLayers() {}
}
