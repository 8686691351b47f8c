package com.alrotro.registry;

import com.alrotro.block.trophy.TrophyBlock;
import com.alrotro.block.trophy.TrophyBlockEntity;
import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.block.trophy.WallTrophyBlock;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Boss trophies: one floor block + one wall block + one item per boss. Both
 * the floor block and its wall counterpart share a {@link TrophyBlockEntity}
 * type.
 */
public final class ModTrophies {
	private ModTrophies() {}

	/** Trophy floor block per boss. */
	public static final Map<TrophyBoss, DeferredBlock<TrophyBlock>> FLOOR = new EnumMap<>(TrophyBoss.class);
	/** Trophy wall block per boss (drops the floor block's loot). */
	public static final Map<TrophyBoss, DeferredBlock<WallTrophyBlock>> WALL = new EnumMap<>(TrophyBoss.class);
	/** The standing/wall trophy item per boss. */
	public static final Map<TrophyBoss, DeferredItem<StandingAndWallBlockItem>> ITEM = new EnumMap<>(TrophyBoss.class);

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TrophyBlockEntity>> TROPHY_BE;

	static {
		// Each boss gets a floor and a wall block. The floor block and the item share the id
		// boss.id + "_trophy" in different registries.
		for (TrophyBoss boss : TrophyBoss.values()) {
			var floor = ModBlocks.BLOCKS.register(boss.id + "_trophy",
					() -> new TrophyBlock(boss, props()));
			var wall = ModBlocks.BLOCKS.register(boss.id + "_wall_trophy",
					() -> new WallTrophyBlock(boss, props().lootFrom(floor)));
			FLOOR.put(boss, floor);
			WALL.put(boss, wall);
			// Direction.DOWN is the attachment direction given to StandingAndWallBlockItem, which
			// chooses between the floor block and the wall block.
			ITEM.put(boss, ModItems.ITEMS.register(boss.id + "_trophy",
					() -> new StandingAndWallBlockItem(floor.get(), wall.get(),
							new Item.Properties().rarity(Rarity.EPIC).fireResistant(), Direction.DOWN)));
		}

		// This supplier runs at registration time, after the static loop has filled FLOOR and
		// WALL, so both variants of every boss are valid for the trophy block entity.
		TROPHY_BE = ModBlockEntities.BLOCK_ENTITY_TYPES.register("trophy", () -> {
			List<Block> trophyBlocks = new ArrayList<>();
			FLOOR.values().forEach(b -> trophyBlocks.add(b.get()));
			WALL.values().forEach(b -> trophyBlocks.add(b.get()));
			return BlockEntityType.Builder.of(TrophyBlockEntity::new, trophyBlocks.toArray(new Block[0])).build(null);
		});
	}

	/**
	 * Copies skeleton skull behaviour, then overrides strength to 1.0 hardness and 6.0 blast
	 * resistance, and turns off occlusion.
	 */
	private static BlockBehaviour.Properties props() {
		return BlockBehaviour.Properties.ofFullCopy(Blocks.SKELETON_SKULL)
				.strength(1.0f, 6.0f)
				.noOcclusion();
	}

	/** Forces class-init so all trophy registrations are queued before the registry events. */
	public static void init() {}
}
