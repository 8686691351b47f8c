/*
 * Registers three armor materials on a register of their own, which must be attached to the mod's
 * event bus before any of them exists. Each material takes, in order, a per-slot defense map,
 * enchantability, an equip sound, a lazily supplied repair ingredient, texture layers, toughness
 * and knockback resistance. The two star shard materials share DEFENSE and LAYERS and differ only
 * in toughness.
 */
package com.alrotro.registry;

import com.alrotro.AlroTro;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "hunters_almanac");

    private static final List<ArmorMaterial.Layer> LAYERS = List.of(
            new ArmorMaterial.Layer(AlroTro.id("star_shard")));

    /**
     * Armor points per slot: a helmet-to-boots set gives 2+7+5+2 = 16. BODY is the slot used by
     * animal body armor, not by player pieces.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DEFENSE = Util.make(new EnumMap<>(ArmorItem.Type.class), m -> {
        m.put(ArmorItem.Type.HELMET, 2);
        m.put(ArmorItem.Type.CHESTPLATE, 7);
        m.put(ArmorItem.Type.LEGGINGS, 5);
        m.put(ArmorItem.Type.BOOTS, 2);
        m.put(ArmorItem.Type.BODY, 7);
    });

    // Durability multiplier
    public static final int DURABILITY_MULTIPLIER = 22;

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> STAR_SHARD = ARMOR_MATERIALS.register("star_shard", () ->
            new ArmorMaterial(
                    DEFENSE,
                    12, // enchantability
                    SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(ModItems.STAR_SHARD.get()),
                    LAYERS,
                    0.0f,
                    0.0f));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> STAR_SHARD_REINFORCED = ARMOR_MATERIALS.register("star_shard_reinforced", () ->
            new ArmorMaterial(
                    DEFENSE,
                    12,
                    SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(ModItems.STAR_SHARD.get()),
                    LAYERS,
                    1.0f,
                    0.0f));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> HUNTER = ARMOR_MATERIALS.register("hunter", () ->
            new ArmorMaterial(
                    Util.make(new EnumMap<>(ArmorItem.Type.class), m -> {
                        m.put(ArmorItem.Type.HELMET, 1);
                        m.put(ArmorItem.Type.CHESTPLATE, 6);
                        m.put(ArmorItem.Type.LEGGINGS, 3);
                        m.put(ArmorItem.Type.BOOTS, 1);
                        m.put(ArmorItem.Type.BODY, 4);
                    }),
                    15, // enchantability
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(Items.LEATHER),
                    List.of(new ArmorMaterial.Layer(AlroTro.id("hunter"))),
                    0.0f,
                    0.0f));

    private ModArmorMaterials() {}
}
