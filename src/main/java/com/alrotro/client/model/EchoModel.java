package com.alrotro.client.model;

import com.alrotro.client.ModModelLayers;
import com.alrotro.entity.EchoEntity;

import java.util.ArrayList;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The Echo: a zombie model carrying two sets of crystals. The parts listed in
 * {@link ModModelLayers#ECHO_CRYSTALS} are split by name into set A and set B,
 * and only the set matching the entity's variant is shown.
 */
public class EchoModel<T extends EchoEntity> extends ZombieModel<T> {

    /** Crystals shown for variant 0. */
    private final ModelPart[] crystalsA;
    /** Crystals shown for every other variant. */
    private final ModelPart[] crystalsB;

    public EchoModel(final ModelPart root) {
        super(root);
        final var a = new ArrayList<ModelPart>();
        final var b = new ArrayList<ModelPart>();
        // Each entry is a child-name path from the root, and getChild fails if a name is missing,
        // so every path must match the layer.
        for (final String[] path : ModModelLayers.ECHO_CRYSTALS) {
            ModelPart part = root;
            // Parts whose last name starts with "crystal_a" go to set A; anything else goes to B.
            for (final String child : path) part = part.getChild(child);
            (path[path.length - 1].startsWith("crystal_a") ? a : b).add(part);
        }
        this.crystalsA = a.toArray(new ModelPart[0]);
        this.crystalsB = b.toArray(new ModelPart[0]);
    }

    /** Shows the crystal set that matches the entity's variant. */
    @Override
    public void prepareMobModel(final T entity, final float walk, final float walkSpeed, final float partialTick) {
        final int variant = entity.getVariant();
        // Visibility is set again on every frame, so one model instance can render entities of
        // different variants.
        for (final ModelPart part : this.crystalsA) part.visible = variant == 0;
        for (final ModelPart part : this.crystalsB) part.visible = variant != 0;
        super.prepareMobModel(entity, walk, walkSpeed, partialTick);
    }
}
