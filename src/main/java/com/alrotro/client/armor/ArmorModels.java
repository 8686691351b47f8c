/*
 * Builds and caches client armor models for two named armor sets across four slots. registerLayers
 * must run in the layer-definition event so each set and slot has a layer. registerExtensions
 * hooks each ModelArmorItem so that at render time model bakes that layer on first use and keeps
 * it in BAKED until clear empties the cache. Both maps use the same set/slot string from key.
 */
package com.alrotro.client.armor;

import com.alrotro.AlroTro;
import com.alrotro.diving.ModelArmorItem;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Client-side holder for the armor layer definitions and the baked models.
 * Each {@link ModelArmorItem} passed to {@link #registerExtensions} looks up
 * its model at render time by its set name and the slot being rendered.
 */
public final class ArmorModels {
    /**
     * registerLayers walks every pair of these two arrays, so each pair needs an entry in the defs
     * map there.
     */
    private static final String[] SETS = {"diving_suit", "abyssal"};
    private static final EquipmentSlot[] SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Keeping one location per key means the location registered in registerLayers is the same one
     * that model later bakes.
     */
    private static final Map<String, ModelLayerLocation> LAYERS = new HashMap<>();
    private static final Map<String, HumanoidModel<LivingEntity>> BAKED = new HashMap<>();

    /**
     * For example, "abyssal" and HEAD give "abyssal/head".
     */
    private static String key(String set, EquipmentSlot slot) {
        return set + "/" + slot.getName();
    }

    /**
     * The model id is "armor_" plus the set under the mod's namespace, and the layer name is the
     * slot name. The four slots of one set therefore share an id and differ only by layer.
     */
    public static ModelLayerLocation layer(String set, EquipmentSlot slot) {
        return LAYERS.computeIfAbsent(key(set, slot),
            k -> new ModelLayerLocation(AlroTro.id("armor_" + set), slot.getName()));
    }

    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        Map<String, Supplier<LayerDefinition>> defs = Map.of(
            key("diving_suit", EquipmentSlot.HEAD), ArmorLayers::createDivingSuitHead,
            key("diving_suit", EquipmentSlot.CHEST), ArmorLayers::createDivingSuitChest,
            key("diving_suit", EquipmentSlot.LEGS), ArmorLayers::createDivingSuitLegs,
            key("diving_suit", EquipmentSlot.FEET), ArmorLayers::createDivingSuitFeet,
            key("abyssal", EquipmentSlot.HEAD), ArmorLayers::createAbyssalHead,
            key("abyssal", EquipmentSlot.CHEST), ArmorLayers::createAbyssalChest,
            key("abyssal", EquipmentSlot.LEGS), ArmorLayers::createAbyssalLegs,
            key("abyssal", EquipmentSlot.FEET), ArmorLayers::createAbyssalFeet
        );

        for (String set : SETS) {
            for (EquipmentSlot slot : SLOTS) {
                event.registerLayerDefinition(layer(set, slot), defs.get(key(set, slot)));
            }
        }
    }

    /**
     * Baking needs the layer definitions from registerLayers to be registered. The result is
     * stored, so later calls for the same set and slot return the same model instance.
     */
    public static HumanoidModel<LivingEntity> model(String set, EquipmentSlot slot) {
        return BAKED.computeIfAbsent(key(set, slot),
            k -> new HumanoidModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(layer(set, slot))));
    }

    /**
     * Only baked models are dropped and layer locations stay, so the next model call bakes again
     * from the client's current entity model set.
     */
    public static void clear() {
        BAKED.clear();
    }

    /**
     * Items that are not ModelArmorItem are skipped without error. The model passed as original is
     * ignored, and the set name stored on the item picks the model.
     */
    public static void registerExtensions(RegisterClientExtensionsEvent event, Item... items) {
        for (Item item : items) {
            if (item instanceof ModelArmorItem armor) {
                event.registerItem(new IClientItemExtensions() {
                    @Override
                    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                        return ArmorModels.model(armor.set, slot);
                    }
                }, item);
            }
        }
    }

    private ArmorModels() {}
}
