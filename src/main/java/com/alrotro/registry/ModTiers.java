package com.alrotro.registry;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.SimpleTier;

/** Item tiers. */
public final class ModTiers {
	/**
	 * Both tiers repair with star shards. The repair ingredient is a supplier, so
	 * ModItems.STAR_SHARD is resolved only on use, never during class init.
	 */
	private ModTiers() {}

	/** Star shard tier: iron-level mining, repaired with star shards. */
	public static final Tier STAR_SHARD = new SimpleTier(
			BlockTags.INCORRECT_FOR_IRON_TOOL, 600, 7.0f, 2.5f, 12,
			() -> Ingredient.of(new ItemLike[]{ModItems.STAR_SHARD.get()}));

	/** Kael tier: diamond-level mining, repaired with star shards. */
	public static final Tier KAEL = new SimpleTier(
			BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1561, 8.0f, 3.0f, 12,
			() -> Ingredient.of(new ItemLike[]{ModItems.STAR_SHARD.get()}));
}
