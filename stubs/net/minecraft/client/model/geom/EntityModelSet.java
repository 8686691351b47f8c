// Stand-in for Minecraft's EntityModelSet (host API; see README).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.ShieldModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered layer definitions; each bake builds a fresh part tree. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** Takes the layers registered by mods; the vanilla layers the mod names are added here. */
    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> registered) {
        roots.put(ModelLayers.VILLAGER, LayerDefinition.create(VillagerModel.createBodyModel(), 64, 64));
        roots.put(ModelLayers.SHIELD, ShieldModel.createLayer());
        roots.putAll(registered);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
