// Stand-in for Minecraft's ModelLayers (host API; see README).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The vanilla layers the mod names. */
public class ModelLayers {
    public static final ModelLayerLocation VILLAGER =
            new ModelLayerLocation(ResourceLocation.withDefaultNamespace("villager"), "main");
    public static final ModelLayerLocation SHIELD =
            new ModelLayerLocation(ResourceLocation.withDefaultNamespace("shield"), "main");
}
