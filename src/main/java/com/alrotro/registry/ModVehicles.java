/*
 * Registers the entity types for a jet ski, two submersibles and two weapon projectiles, along
 * with the items that place or supply them. Entity types go into the shared entity register and
 * items into the shared item register, so these entries join those registers' queues when init
 * forces this class to load. The submarine items hold a reference to their entity holder rather
 * than to the resolved type.
 */
package com.alrotro.registry;

import com.alrotro.vehicle.jetski.JetSkiEntity;
import com.alrotro.vehicle.jetski.JetSkiItem;
import com.alrotro.vehicle.sub.DropletEntity;
import com.alrotro.vehicle.sub.NautilusEntity;
import com.alrotro.vehicle.sub.SubmarineItem;
import com.alrotro.vehicle.weapon.HarpoonEntity;
import com.alrotro.vehicle.weapon.TorpedoEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/** Rideable vehicles (jet ski, submersibles) and their weapon projectiles. */
public final class ModVehicles {
	/**
	 * Static registrations only.
	 */
	private ModVehicles() {}

	/**
	 * The hitbox is 1.15 wide and 0.5 tall, the client tracks it within 10 chunks, and the string
	 * passed to build repeats the registered id.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<JetSkiEntity>> JET_SKI = ModEntities.ENTITY_TYPES.register("jet_ski",
			() -> EntityType.Builder.<JetSkiEntity>of(JetSkiEntity::new, MobCategory.MISC).sized(1.15f, 0.5f).clientTrackingRange(10).build("hunters_almanac:jet_ski"));
	/**
	 * Stacks to one, like each vehicle item here.
	 */
	public static final DeferredItem<JetSkiItem> JET_SKI_ITEM = ModItems.ITEMS.register("jet_ski", () -> new JetSkiItem(new Item.Properties().stacksTo(1)));

	// --- Submersibles ---
	public static final DeferredHolder<EntityType<?>, EntityType<DropletEntity>> DROPLET = ModEntities.ENTITY_TYPES.register("droplet",
			() -> EntityType.Builder.<DropletEntity>of(DropletEntity::new, MobCategory.MISC).sized(3.2f, 3.3f).clientTrackingRange(10).build("hunters_almanac:droplet"));
	/**
	 * Much larger than the droplet at 5.6 by 6.0, so clients track it from further away, at 12
	 * chunks instead of 10.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<NautilusEntity>> NAUTILUS = ModEntities.ENTITY_TYPES.register("nautilus",
			() -> EntityType.Builder.<NautilusEntity>of(NautilusEntity::new, MobCategory.MISC).sized(5.6f, 6.0f).clientTrackingRange(12).build("hunters_almanac:nautilus"));
	/**
	 * Receives the DROPLET holder, which is assigned before this line, so the entity type can be
	 * resolved only when the item actually runs.
	 */
	public static final DeferredItem<SubmarineItem> DROPLET_ITEM = ModItems.ITEMS.register("droplet", () -> new SubmarineItem(DROPLET, new Item.Properties().stacksTo(1)));
	/**
	 * Same item class as the droplet, bound to the nautilus holder, and marked rare.
	 */
	public static final DeferredItem<SubmarineItem> NAUTILUS_ITEM = ModItems.ITEMS.register("nautilus", () -> new SubmarineItem(NAUTILUS, new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

	// --- Sub weapon projectiles ---
	public static final DeferredHolder<EntityType<?>, EntityType<TorpedoEntity>> TORPEDO_ENTITY = ModEntities.ENTITY_TYPES.register("torpedo",
			() -> EntityType.Builder.<TorpedoEntity>of(TorpedoEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).clientTrackingRange(8).updateInterval(1).build("hunters_almanac:torpedo"));
	/**
	 * Like the torpedo, updateInterval(1) sends a position update every tick, which keeps this
	 * fast, small projectile smooth on clients.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<HarpoonEntity>> HARPOON_ENTITY = ModEntities.ENTITY_TYPES.register("harpoon",
			() -> EntityType.Builder.<HarpoonEntity>of(HarpoonEntity::new, MobCategory.MISC).sized(0.3f, 0.3f).clientTrackingRange(8).updateInterval(1).build("hunters_almanac:harpoon"));
	/**
	 * registerSimpleItem builds a plain Item from these properties; torpedoes stack to 16.
	 */
	public static final DeferredItem<Item> TORPEDO = ModItems.ITEMS.registerSimpleItem("torpedo", new Item.Properties().stacksTo(16));
	/**
	 * Plain item, stacking to 16, with the same limit as the torpedo.
	 */
	public static final DeferredItem<Item> HARPOON = ModItems.ITEMS.registerSimpleItem("harpoon", new Item.Properties().stacksTo(16));

	/** Forces class-init so all vehicle registrations are queued before the registry events. */
	public static void init() {}
}
