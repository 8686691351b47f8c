/*
 * Declares the items of the hunters_almanac namespace as static DeferredItem holders on one
 * DeferredRegister.Items. Each holder wraps a supplier that builds its item from Item.Properties.
 * The suppliers run only when the register fires during registry setup, so ITEMS must be attached
 * to the mod event bus before any holder resolves. Most entries are either plain items, block
 * items that reuse a ModBlocks holder, or spawn eggs tied to a ModEntities holder. The rest are
 * tools, armor and custom item classes set up with tiers, armor materials and data components.
 */
package com.alrotro.registry;

import com.alrotro.item.AlmanacItem;
import com.alrotro.item.BlackKingScepterItem;
import com.alrotro.item.HunterCloakItem;
import com.alrotro.item.KaelGreatswordItem;
import com.alrotro.item.MagicMusketItem;
import com.alrotro.item.SmokeBombItem;
import com.alrotro.item.StarCompassItem;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Loading this class creates the register and queues each entry below in declaration order, but it
 * builds no item objects yet.
 */
public final class ModItems {
    /**
     * The namespace string becomes the first part of each id, so "almanac" below is stored as
     * hunters_almanac:almanac. Calling a holder's get() before this register has fired fails,
     * because no item is bound yet.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hunters_almanac");
    /**
     * A maximum stack size of 1 keeps each almanac in its own slot, and Rarity.UNCOMMON colours
     * the item name.
     */
    public static final DeferredItem<AlmanacItem> ALMANAC = ITEMS.register("almanac", () -> new AlmanacItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    /**
     * registerSimpleItem without properties builds a plain Item with default Item.Properties, so
     * star dust has no behaviour of its own beyond being held and stacked.
     */
    public static final DeferredItem<Item> STAR_DUST = ITEMS.registerSimpleItem("star_dust");
    public static final DeferredItem<Item> STAR_SHARD = ITEMS.registerSimpleItem("star_shard");
    public static final DeferredItem<Item> GOLEM_HEART = ITEMS.registerSimpleItem("golem_heart");
    /**
     * This overload takes properties, so a plain Item can still be limited to one per stack and
     * marked uncommon.
     */
    public static final DeferredItem<Item> GUARD_CAPTAIN_KEY = ITEMS.registerSimpleItem("guard_captain_key", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    /**
     * createAttributes adds 3 plus the tier's attack damage bonus to the player's base damage of
     * 1. It also adds -2.4 to the base attack speed of 4.0, which gives 1.6 swings per second. The
     * tier is passed twice: the constructor takes its durability and repair rules from it, and
     * createAttributes takes its damage bonus.
     */
    public static final DeferredItem<SwordItem> STAR_SHARD_SWORD = ITEMS.register("star_shard_sword", () -> new SwordItem(ModTiers.STAR_SHARD, new Item.Properties().attributes(SwordItem.createAttributes(ModTiers.STAR_SHARD, 3, -2.4F))));
    /**
     * Uses the same scheme as the sword but with float damage: 5.5 plus the tier bonus, and 4.0 -
     * 3.05 = 0.95 attacks per second, which is slower than the sword.
     */
    public static final DeferredItem<AxeItem> STAR_SHARD_AXE = ITEMS.register("star_shard_axe", () -> new AxeItem(ModTiers.STAR_SHARD, new Item.Properties().attributes(AxeItem.createAttributes(ModTiers.STAR_SHARD, 5.5F, -3.05F))));
    /**
     * The pickaxe adds 1.0 plus the tier bonus and attacks at 4.0 - 2.8 = 1.2 per second. The tier
     * decides which blocks it can mine.
     */
    public static final DeferredItem<PickaxeItem> STAR_SHARD_PICKAXE = ITEMS.register("star_shard_pickaxe", () -> new PickaxeItem(ModTiers.STAR_SHARD, new Item.Properties().attributes(PickaxeItem.createAttributes(ModTiers.STAR_SHARD, 1.0F, -2.8F))));
    /**
     * Durability is the armor type's base value times the shared multiplier. The vanilla bases are
     * 11 for a helmet, 16 for a chestplate, 15 for leggings and 13 for boots, so a multiplier of
     * 20 would give 220 here. The helmet uses the plain STAR_SHARD material.
     */
    public static final DeferredItem<ArmorItem> STAR_SHARD_HELMET = ITEMS.register("star_shard_helmet", () -> new ArmorItem(ModArmorMaterials.STAR_SHARD, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(ModArmorMaterials.DURABILITY_MULTIPLIER))));
    public static final DeferredItem<Item> MAGIC_BULLET = ITEMS.registerSimpleItem("magic_bullet");
    /**
     * Smoke bombs stack to 16 instead of the default 64, so a full stack holds a quarter as many.
     */
    public static final DeferredItem<SmokeBombItem> SMOKE_BOMB = ITEMS.register("smoke_bomb", () -> new SmokeBombItem(new Item.Properties().stacksTo(16)));
    /**
     * durability(400) sets a maximum damage of 400 and also a stack size of 1, so stacksTo(1)
     * repeats that limit. fireResistant keeps the dropped item from burning in fire or lava.
     */
    public static final DeferredItem<BlackKingScepterItem> BLACK_KING_SCEPTER = ITEMS.register("black_king_scepter", () -> new BlackKingScepterItem(new Item.Properties().stacksTo(1).durability(400).rarity(Rarity.EPIC).fireResistant()));
    public static final DeferredItem<StarCompassItem> STAR_COMPASS = ITEMS.register("star_compass", () -> new StarCompassItem(new Item.Properties().stacksTo(1)));
    /**
     * The boolean in Unbreakable decides whether the tooltip shows the unbreakable line. Here
     * false hides that line while the component still stops any durability loss.
     */
    public static final DeferredItem<MagicMusketItem> MAGIC_MUSKET = ITEMS.register("magic_musket", () -> new MagicMusketItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE).component(DataComponents.UNBREAKABLE, new Unbreakable(false))));
    /**
     * Unbreakable(true) stops wear and also lists the unbreakable line in the tooltip, unlike the
     * musket above.
     */
    public static final DeferredItem<HunterCloakItem> HUNTER_CLOAK = ITEMS.register("hunter_cloak", () -> new HunterCloakItem(ModArmorMaterials.HUNTER, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON).component(DataComponents.UNBREAKABLE, new Unbreakable(true))));
    /**
     * The chestplate and leggings use STAR_SHARD_REINFORCED, while the helmet and boots use
     * STAR_SHARD. All four share one DURABILITY_MULTIPLIER, so the choice of material does not
     * change their durability.
     */
    public static final DeferredItem<ArmorItem> STAR_SHARD_CHESTPLATE = ITEMS.register("star_shard_chestplate", () -> new ArmorItem(ModArmorMaterials.STAR_SHARD_REINFORCED, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(ModArmorMaterials.DURABILITY_MULTIPLIER))));
    public static final DeferredItem<ArmorItem> STAR_SHARD_LEGGINGS = ITEMS.register("star_shard_leggings", () -> new ArmorItem(ModArmorMaterials.STAR_SHARD_REINFORCED, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(ModArmorMaterials.DURABILITY_MULTIPLIER))));
    /**
     * Boots get a base of 13 times the same multiplier.
     */
    public static final DeferredItem<ArmorItem> STAR_SHARD_BOOTS = ITEMS.register("star_shard_boots", () -> new ArmorItem(ModArmorMaterials.STAR_SHARD, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(ModArmorMaterials.DURABILITY_MULTIPLIER))));
    /**
     * Both blocks are fetched with get() inside the supplier, so the lookup waits until item
     * registration, which runs after block registration. Calling get() outside the lambda would
     * run at class load, before the blocks exist. Direction.DOWN is the attachment side. When the
     * placement direction being tried is down, the standing torch is placed. For horizontal
     * directions the wall torch is placed, and up is skipped.
     */
    public static final DeferredItem<StandingAndWallBlockItem> STARLIGHT_TORCH = ITEMS.register("starlight_torch", () -> new StandingAndWallBlockItem(ModBlocks.STARLIGHT_TORCH.get(), ModBlocks.STARLIGHT_WALL_TORCH.get(), new Item.Properties(), Direction.DOWN));
    /**
     * registerSimpleBlockItem takes the item id from the block holder's id and uses default
     * properties. Each of these items therefore shares its block's name and needs no string here.
     */
    public static final DeferredItem<BlockItem> VELVET_CURTAIN = ITEMS.registerSimpleBlockItem(ModBlocks.VELVET_CURTAIN);
    public static final DeferredItem<BlockItem> STAGE_SPOTLIGHT = ITEMS.registerSimpleBlockItem(ModBlocks.STAGE_SPOTLIGHT);
    public static final DeferredItem<BlockItem> STAGE_BOARDS = ITEMS.registerSimpleBlockItem(ModBlocks.STAGE_BOARDS);
    public static final DeferredItem<BlockItem> STARLIGHT_LANTERN = ITEMS.registerSimpleBlockItem(ModBlocks.STARLIGHT_LANTERN);
    public static final DeferredItem<BlockItem> CHESS_TABLE = ITEMS.registerSimpleBlockItem(ModBlocks.CHESS_TABLE);
    public static final DeferredItem<BlockItem> BLACK_CHESS_STONE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_CHESS_STONE);
    public static final DeferredItem<BlockItem> WHITE_CHESS_STONE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_CHESS_STONE);
    public static final DeferredItem<BlockItem> BLACK_CHESS_BRICKS = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_CHESS_BRICKS);
    public static final DeferredItem<BlockItem> WHITE_CHESS_BRICKS = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_CHESS_BRICKS);
    public static final DeferredItem<BlockItem> CHESS_CHECKER_TILES = ITEMS.registerSimpleBlockItem(ModBlocks.CHESS_CHECKER_TILES);
    public static final DeferredItem<BlockItem> BLACK_CHESS_BRICK_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_CHESS_BRICK_SLAB);
    public static final DeferredItem<BlockItem> WHITE_CHESS_BRICK_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_CHESS_BRICK_SLAB);
    public static final DeferredItem<BlockItem> BLACK_CHESS_BRICK_STAIRS = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_CHESS_BRICK_STAIRS);
    public static final DeferredItem<BlockItem> WHITE_CHESS_BRICK_STAIRS = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_CHESS_BRICK_STAIRS);
    /**
     * The twelve statue items follow one pattern: six per colour, in pawn, knight, bishop, rook,
     * queen, king order. Each one only places its ModBlocks counterpart.
     */
    public static final DeferredItem<BlockItem> BLACK_PAWN_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_PAWN_STATUE);
    public static final DeferredItem<BlockItem> BLACK_KNIGHT_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_KNIGHT_STATUE);
    public static final DeferredItem<BlockItem> BLACK_BISHOP_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_BISHOP_STATUE);
    public static final DeferredItem<BlockItem> BLACK_ROOK_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_ROOK_STATUE);
    public static final DeferredItem<BlockItem> BLACK_QUEEN_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_QUEEN_STATUE);
    public static final DeferredItem<BlockItem> BLACK_KING_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.BLACK_KING_STATUE);
    public static final DeferredItem<BlockItem> WHITE_PAWN_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_PAWN_STATUE);
    public static final DeferredItem<BlockItem> WHITE_KNIGHT_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_KNIGHT_STATUE);
    public static final DeferredItem<BlockItem> WHITE_BISHOP_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_BISHOP_STATUE);
    public static final DeferredItem<BlockItem> WHITE_ROOK_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_ROOK_STATUE);
    public static final DeferredItem<BlockItem> WHITE_QUEEN_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_QUEEN_STATUE);
    public static final DeferredItem<BlockItem> WHITE_KING_STATUE = ITEMS.registerSimpleBlockItem(ModBlocks.WHITE_KING_STATUE);
    /**
     * From here the kingdom stone entries mix full blocks, slabs, stairs and a wall. Slab, stair
     * and wall placement comes from each block's own placement state, since the item only wraps
     * the block.
     */
    public static final DeferredItem<BlockItem> HUNTER_TRAP = ITEMS.registerSimpleBlockItem(ModBlocks.HUNTER_TRAP);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_BRICKS = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_BRICKS);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_BRICK_STAIRS = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_BRICK_STAIRS);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_BRICK_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_BRICK_SLAB);
    public static final DeferredItem<BlockItem> CRACKED_KINGDOM_STONE_BRICK_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.CRACKED_KINGDOM_STONE_BRICK_SLAB);
    public static final DeferredItem<BlockItem> STAINED_KINGDOM_STONE_BRICK_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.STAINED_KINGDOM_STONE_BRICK_SLAB);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_TILE_SLAB = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_TILE_SLAB);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_BRICK_WALL = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_BRICK_WALL);
    public static final DeferredItem<BlockItem> CRACKED_KINGDOM_STONE_BRICKS = ITEMS.registerSimpleBlockItem(ModBlocks.CRACKED_KINGDOM_STONE_BRICKS);
    public static final DeferredItem<BlockItem> STAINED_KINGDOM_STONE_BRICKS = ITEMS.registerSimpleBlockItem(ModBlocks.STAINED_KINGDOM_STONE_BRICKS);
    public static final DeferredItem<BlockItem> CHISELED_KINGDOM_STONE = ITEMS.registerSimpleBlockItem(ModBlocks.CHISELED_KINGDOM_STONE);
    public static final DeferredItem<BlockItem> KINGDOM_STONE_TILES = ITEMS.registerSimpleBlockItem(ModBlocks.KINGDOM_STONE_TILES);
    public static final DeferredItem<BlockItem> SEALED_GATE = ITEMS.registerSimpleBlockItem(ModBlocks.SEALED_GATE);
    public static final DeferredItem<BlockItem> SEALED_GATE_LOCK = ITEMS.registerSimpleBlockItem(ModBlocks.SEALED_GATE_LOCK);
    /**
     * This is built directly as a vanilla ShieldItem, so it blocks like a stock shield. Its
     * maximum damage is 336, and durability also fixes its stack size at 1.
     */
    public static final DeferredItem<ShieldItem> RUINED_ERNVAL_SHIELD = ITEMS.register("ruined_ernval_shield", () -> new ShieldItem(new Item.Properties().durability(336)));
    /**
     * DeferredSpawnEggItem takes the entity holder rather than a resolved EntityType, so the egg
     * can be built before the entity type is bound. The two hex ints are the egg's base colour and
     * spot colour, written as 0xRRGGBB.
     */
    public static final DeferredItem<DeferredSpawnEggItem> LEVIATHAN_SPAWN_EGG = ITEMS.register("leviathan_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.LEVIATHAN, 0x18202C, 0xFF3428, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> ECHO_SPAWN_EGG = ITEMS.register("echo_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.ECHO, 0xD9D0D6, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> FROZEN_SAILOR_SPAWN_EGG = ITEMS.register("frozen_sailor_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.FROZEN_SAILOR, 0x262E42, 0xB0D6F0, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> BLIND_MINER_SPAWN_EGG = ITEMS.register("blind_miner_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.BLIND_MINER, 0x6E5A44, 0xC8CCC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> STAINED_SOLDIER_SPAWN_EGG = ITEMS.register("stained_soldier_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.STAINED_SOLDIER, 0x5C5F6C, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> STAR_GOLEM_SPAWN_EGG = ITEMS.register("star_golem_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.STAR_GOLEM, 0xC6BEAF, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> KAEL_SPAWN_EGG = ITEMS.register("kael_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.KAEL, 0x42405A, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> PUPPETEER_SPAWN_EGG = ITEMS.register("puppeteer_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.PUPPETEER, 0x202020, 0xE0B840, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> MARIONETTE_SOLDIER_SPAWN_EGG = ITEMS.register("marionette_soldier_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.MARIONETTE_SOLDIER, 0xB00000, 0xE0B840, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> SMALL_MARIONETTE_SPAWN_EGG = ITEMS.register("small_marionette_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.SMALL_MARIONETTE, 0x800080, 0xEFE800, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> REPTILE_MERCHANT_SPAWN_EGG = ITEMS.register("reptile_merchant_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.REPTILE_MERCHANT, 0x939E91, 0x4C7F99, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> WRAITH_SPAWN_EGG = ITEMS.register("wraith_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.WRAITH, 0x3A3050, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> CRAWLING_WRAITH_SPAWN_EGG = ITEMS.register("crawling_wraith_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.CRAWLING_WRAITH, 0xA898B8, 0xE87CC4, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> FREISCHUTZ_SPAWN_EGG = ITEMS.register("freischutz_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.FREISCHUTZ, 0x3A3E2C, 0xDED6C0, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> JELLYFISH_SPAWN_EGG = ITEMS.register("jellyfish_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.JELLYFISH, 0xC49CF0, 0xFF8CD6, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> GLASS_JELLYFISH_SPAWN_EGG = ITEMS.register("glass_jellyfish_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.GLASS_JELLYFISH, 0xBFE9EE, 0x2FD6C8, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> SEA_OTTER_SPAWN_EGG = ITEMS.register("sea_otter_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.SEA_OTTER, 0x66462E, 0xC4AA84, new Item.Properties()));
    public static final DeferredItem<DeferredSpawnEggItem> VALLEY_WOLF_SPAWN_EGG = ITEMS.register("valley_wolf_spawn_egg", () -> new DeferredSpawnEggItem(ModEntities.VALLEY_WOLF, 0x70685E, 0xFFC43C, new Item.Properties()));
    /**
     * Uses the same sword attribute scheme on the KAEL tier: 5 plus the tier bonus over a base of
     * 1, and 4.0 - 3.0 = 1.0 attack per second. With fire resistance and Unbreakable(true), the
     * item never wears out, survives fire and lava when dropped, and shows the unbreakable line.
     */
    public static final DeferredItem<KaelGreatswordItem> KAEL_GREATSWORD = ITEMS.register("kael_greatsword",
        () -> new KaelGreatswordItem(ModTiers.KAEL,
            new Item.Properties()
                .attributes(SwordItem.createAttributes(ModTiers.KAEL, 5, -3.0F))
                .rarity(Rarity.EPIC).fireResistant()
                .component(DataComponents.UNBREAKABLE, new Unbreakable(true))));

    /**
     * The private constructor keeps this class from being instantiated, since it only holds static
     * holders.
     */
    private ModItems() {
    }
}
