/*
 * Registers one terrarium block and one matching block item for each TerrariumSize, one loose part
 * block, and a single block entity type that every size block shares. All of it happens in the
 * static initializer, so the entries are only queued once the class is loaded, which is what init
 * triggers. The block entity supplier reads the size map when its registry fills and resolves each
 * block holder at that moment.
 */
package com.alrotro.registry;

import com.alrotro.block.terrarium.TerrariumBlock;
import com.alrotro.block.terrarium.TerrariumBlockEntity;
import com.alrotro.block.terrarium.TerrariumPartBlock;
import com.alrotro.block.terrarium.TerrariumSize;
import com.alrotro.item.TerrariumItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Monster Terrariums: one block + one item per size and the shared
 * BlockEntity type.
 */
public final class ModTerrariums {
	/**
	 * Static registrations only.
	 */
	private ModTerrariums() {}

	/**
	 * Filled once per size in the static block; an EnumMap iterates in the enum's declaration
	 * order.
	 */
	public static final Map<TerrariumSize, DeferredBlock<TerrariumBlock>> BLOCK = new EnumMap<>(TerrariumSize.class);
	public static final Map<TerrariumSize, DeferredItem<BlockItem>> ITEM = new EnumMap<>(TerrariumSize.class);

	/** Extra terrarium part block (no loot table). */
	public static final DeferredBlock<TerrariumPartBlock> PART;
	/**
	 * Assigned in the static block after every size block is queued.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerrariumBlockEntity>> BE;

	static {
		for (TerrariumSize size : TerrariumSize.values()) {
			// The size is captured per iteration and props is called again for each block, so no
			// two blocks share a properties object.
			var block = ModBlocks.BLOCKS.register("terrarium_" + size.id, () -> new TerrariumBlock(size, props()));
			BLOCK.put(size, block);
			// The item supplier calls block.get() lazily, so it needs the block already registered
			// by the time items are created.
			ITEM.put(size, ModItems.ITEMS.register("terrarium_" + size.id, () -> new TerrariumItem(block.get(), new Item.Properties().stacksTo(16))));
		}
		// Queued with no loot table, so breaking it drops nothing through its own table.
		PART = ModBlocks.BLOCKS.register("terrarium_part", () -> new TerrariumPartBlock(props().noLootTable()));

		BE = ModBlockEntities.BLOCK_ENTITY_TYPES.register("terrarium", () -> {
			// Collects every size block in enum order as the valid blocks for the shared entity
			// type.
			Block[] tanks = BLOCK.values().stream().map(DeferredHolder::get).toArray(Block[]::new);
			return BlockEntityType.Builder.of(TerrariumBlockEntity::new, tanks).build(null);
		});
	}

	/**
	 * A fresh copy for each caller: pistons cannot push the block, every state emits light level
	 * 6, and it never blocks view, suffocates or conducts redstone.
	 */
	private static BlockBehaviour.Properties props() {
		return BlockBehaviour.Properties.of()
				.mapColor(MapColor.WOOD)
				.strength(0.6f, 1.0f)
				.sound(SoundType.GLASS)
				.noOcclusion()
				.isViewBlocking((s, l, p) -> false)
				.isSuffocating((s, l, p) -> false)
				.isRedstoneConductor((s, l, p) -> false)
				.pushReaction(PushReaction.BLOCK)
				.lightLevel(s -> 6);
	}

	/** Forces class-init so all deferred terrarium registrations are queued before the register event. */
	public static void init() {}
}
