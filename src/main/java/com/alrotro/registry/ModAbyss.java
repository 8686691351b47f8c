/*
 * Declares the abyss content as static fields, so loading the class queues the blocks, items and
 * block entity type on shared registers declared elsewhere. The biome keys and the tag are plain
 * identifiers that resolve against data-driven biomes. Each deferred entry holds a supplier that
 * builds its object only when its registry fires. The lair block entity type's supplier reads the
 * lair block, so blocks must be registered before block entity types are built.
 */
package com.alrotro.registry;

import com.alrotro.AlroTro;
import com.alrotro.abyss.HydrothermalVentBlock;
import com.alrotro.abyss.LeviathanLairBlock;
import com.alrotro.abyss.LeviathanLairBlockEntity;
import com.alrotro.abyss.UnderwaterThrusterItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Abyss content: biome keys and tag, hydrothermal vent block,
 * leviathan lair block and block entity, underwater thruster item.
 */
public final class ModAbyss {
    /**
     * The key names exactly one biome, while the tag with the same id can group several, so checks
     * against the tag also cover any biome that data adds to it.
     */
    public static final ResourceKey<Biome> ABYSS_BIOME = ResourceKey.create(Registries.BIOME, AlroTro.id("abyss"));
    public static final TagKey<Biome> ABYSS_TAG = TagKey.create(Registries.BIOME, AlroTro.id("abyss"));

    public static final ResourceKey<Biome> VENTS_BIOME = ResourceKey.create(Registries.BIOME,
            AlroTro.id("hydrothermal_vents"));

    // --- Hydrothermal vent ---
    public static final DeferredBlock<HydrothermalVentBlock> HYDROTHERMAL_VENT = ModBlocks.BLOCKS.register(
            "hydrothermal_vent",
            () -> new HydrothermalVentBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MAGMA_BLOCK)
                    .mapColor(MapColor.COLOR_BLACK)
                    .lightLevel(state -> 7)
                    .strength(2.0f, 6.0f)));

    /**
     * Item form of the vent; registerSimpleBlockItem takes the block's id for the item and makes
     * the item place that block.
     */
    public static final DeferredItem<BlockItem> HYDROTHERMAL_VENT_ITEM = ModItems.ITEMS
            .registerSimpleBlockItem(HYDROTHERMAL_VENT);

    // --- Leviathan lair ---
    public static final DeferredBlock<LeviathanLairBlock> LEVIATHAN_LAIR = ModBlocks.BLOCKS.register(
            "leviathan_lair",
            () -> new LeviathanLairBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BEDROCK)
                    .mapColor(MapColor.COLOR_BLACK)
                    .lightLevel(state -> 6)));

    /**
     * Uses the same id as the block but sits in a different registry, so the two names never
     * clash; LEVIATHAN_LAIR is the only valid block for this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LeviathanLairBlockEntity>> LEVIATHAN_LAIR_BE =
            ModBlockEntities.BLOCK_ENTITY_TYPES.register("leviathan_lair", () ->
                    BlockEntityType.Builder.of(LeviathanLairBlockEntity::new, LEVIATHAN_LAIR.get()).build(null));

    // --- Underwater thruster ---
    public static final DeferredItem<UnderwaterThrusterItem> UNDERWATER_THRUSTER = ModItems.ITEMS.register(
            "underwater_thruster",
            () -> new UnderwaterThrusterItem(new Item.Properties().durability(1200).rarity(Rarity.RARE)));

    private ModAbyss() {}
    /**
     * Calling it forces the class to load, so every static registration above is queued before the
     * registers start firing.
     */
    public static void init() {}
}
