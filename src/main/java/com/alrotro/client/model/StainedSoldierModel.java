package com.alrotro.client.model;

import com.alrotro.client.ModModelLayers;
import com.alrotro.entity.StainedSoldierEntity;

import java.util.ArrayList;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The Stained Soldier: a humanoid carrying two crystal sets. The parts in
 * {@link ModModelLayers#SOLDIER_CRYSTALS} are split by name into set A and set B, and only the set
 * matching the entity's variant is shown.
 */
public class StainedSoldierModel<T extends StainedSoldierEntity> extends HumanoidModel<T> {

    private final ModelPart[] crystalsA, crystalsB;

    public StainedSoldierModel(ModelPart root) {
        super(root);
        var a = new ArrayList<ModelPart>();
        var b = new ArrayList<ModelPart>();
        // Each entry is a child-name path from the root. getChild throws on an absent name, so the
        // paths must match the baked layer. Leaves whose names start with crystal_a go to set A,
        // and all others go to B.
        for (String[] path : ModModelLayers.SOLDIER_CRYSTALS) {
            ModelPart part = root;
            for (String child : path) part = part.getChild(child);
            (path[path.length - 1].startsWith("crystal_a") ? a : b).add(part);
        }
        crystalsA = a.toArray(new ModelPart[0]);
        crystalsB = b.toArray(new ModelPart[0]);
    }

    @Override
    public void prepareMobModel(T entity, float walk, float walkSpeed, float partialTick) {
        int variant = entity.getVariant();
        // Variant 0 shows set A. Any other value shows set B.
        for (ModelPart part : crystalsA) part.visible = variant == 0;
        for (ModelPart part : crystalsB) part.visible = variant != 0;
        super.prepareMobModel(entity, walk, walkSpeed, partialTick);
    }
}
