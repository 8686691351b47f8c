/*
 * Queues six world-generation features of the hunters_almanac namespace on one DeferredRegister,
 * FEATURES. Each feature is built lazily from its supplier when the register handles the feature
 * registration event. Every feature takes NoneFeatureConfiguration.CODEC, so none of them reads
 * settings from configured-feature data.
 */
package com.alrotro.registry;

import com.alrotro.world.AbyssSpireFeature;
import com.alrotro.world.BonePileFeature;
import com.alrotro.world.CoralPillarFeature;
import com.alrotro.world.KelpForestFeature;
import com.alrotro.world.SeaRockFeature;
import com.alrotro.world.VentChimneyFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "hunters_almanac");

    /**
     * Each path here becomes an id such as hunters_almanac:sea_rock, and configured-feature data
     * must name that id as its feature type.
     */
    public static final DeferredHolder<Feature<?>, SeaRockFeature> SEA_ROCK =
            FEATURES.register("sea_rock", () -> new SeaRockFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, CoralPillarFeature> CORAL_PILLAR =
            FEATURES.register("coral_pillar", () -> new CoralPillarFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, KelpForestFeature> KELP_FOREST =
            FEATURES.register("kelp_forest", () -> new KelpForestFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, AbyssSpireFeature> ABYSS_SPIRE =
            FEATURES.register("abyss_spire", () -> new AbyssSpireFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, VentChimneyFeature> VENT_CHIMNEY =
            FEATURES.register("vent_chimney", () -> new VentChimneyFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, BonePileFeature> BONE_PILE =
            FEATURES.register("bone_pile", () -> new BonePileFeature(NoneFeatureConfiguration.CODEC));

    /**
     * The constructor is private because the class holds only static registrations.
     */
    private ModFeatures() {}
}
