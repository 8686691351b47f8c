/*
 * Registers every material-related block and item into the shared ModBlocks.BLOCKS and
 * ModItems.ITEMS deferred registers. The covered entries are titanium and aluminum ores,
 * reinforced glass, the engineering table, raw metals, ingots, alloy blends and ingots, alloy
 * storage blocks and submarine parts. Each static field runs its register call when the class is
 * initialized, in declaration order. The empty init() exists so a caller can trigger that
 * initialization. Every block item takes a block holder, so its field must come after that block's
 * field; Java rejects a forward reference in a static initializer.
 */
package com.alrotro.registry;

import com.alrotro.vehicle.craft.EngineeringTableBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

// ores, alloys, their blocks and submarine parts, plus the engineering table block
public final class ModMaterials {
    /**
     * ofFullCopy takes every property of iron ore and then overrides hardness to 3.5 and blast
     * resistance to 4.0, leaving sound and other settings as iron ore has them.
     */
    public static final DeferredBlock<Block> TITANIUM_ORE = ModBlocks.BLOCKS.register("titanium_ore",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_ORE).strength(3.5F, 4.0F)));

    /**
     * The deepslate variant keeps the same blast resistance but raises hardness to 5.0, so it
     * takes longer to mine than the stone variant's 3.5.
     */
    public static final DeferredBlock<Block> DEEPSLATE_TITANIUM_ORE = ModBlocks.BLOCKS.register("deepslate_titanium_ore",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_IRON_ORE).strength(5.0F, 4.0F)));

    /**
     * Aluminum ore copies copper ore with no overrides, so both ore variants mine exactly like
     * their copper counterparts.
     */
    public static final DeferredBlock<Block> ALUMINUM_ORE = ModBlocks.BLOCKS.register("aluminum_ore",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.COPPER_ORE)));

    public static final DeferredBlock<Block> DEEPSLATE_ALUMINUM_ORE = ModBlocks.BLOCKS.register("deepslate_aluminum_ore",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_COPPER_ORE)));

    /**
     * Glass properties are kept, including its transparency-related settings, while blast
     * resistance jumps to 600 and the map colour becomes metal.
     */
    public static final DeferredBlock<TransparentBlock> REINFORCED_GLASS = ModBlocks.BLOCKS.register("reinforced_glass",
            () -> new TransparentBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS)
                    .strength(3.0F, 600.0F).mapColor(MapColor.METAL)));

    /**
     * The single-argument strength sets both hardness and blast resistance to 3.0, replacing the
     * values copied from the smithing table.
     */
    public static final DeferredBlock<EngineeringTableBlock> ENGINEERING_TABLE = ModBlocks.BLOCKS.register("engineering_table",
            () -> new EngineeringTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE).strength(3.0F)));

    /**
     * registerSimpleBlockItem names the item after the block's registry name, so the item id is
     * titanium_ore and matches the block.
     */
    public static final DeferredItem<BlockItem> TITANIUM_ORE_ITEM = ModItems.ITEMS.registerSimpleBlockItem(TITANIUM_ORE);
    public static final DeferredItem<BlockItem> DEEPSLATE_TITANIUM_ORE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(DEEPSLATE_TITANIUM_ORE);
    public static final DeferredItem<BlockItem> ALUMINUM_ORE_ITEM = ModItems.ITEMS.registerSimpleBlockItem(ALUMINUM_ORE);
    public static final DeferredItem<BlockItem> DEEPSLATE_ALUMINUM_ORE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(DEEPSLATE_ALUMINUM_ORE);
    public static final DeferredItem<BlockItem> REINFORCED_GLASS_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(REINFORCED_GLASS);
    public static final DeferredItem<BlockItem> ENGINEERING_TABLE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(ENGINEERING_TABLE);

    /**
     * These are plain items with default properties: no rarity, default stack size and no special
     * behaviour beyond what data files give them.
     */
    public static final DeferredItem<Item> RAW_TITANIUM = ModItems.ITEMS.registerSimpleItem("raw_titanium");
    public static final DeferredItem<Item> RAW_ALUMINUM = ModItems.ITEMS.registerSimpleItem("raw_aluminum");
    public static final DeferredItem<Item> TITANIUM_INGOT = ModItems.ITEMS.registerSimpleItem("titanium_ingot");
    public static final DeferredItem<Item> TITANIUM_ROD = ModItems.ITEMS.registerSimpleItem("titanium_rod");
    public static final DeferredItem<Item> ALUMINUM_INGOT = ModItems.ITEMS.registerSimpleItem("aluminum_ingot");

    public static final DeferredItem<Item> TITANIUM_ALLOY_BLEND = ModItems.ITEMS.registerSimpleItem("titanium_alloy_blend");
    public static final DeferredItem<Item> HARDENED_TITANIUM_ALLOY_BLEND =
            ModItems.ITEMS.registerSimpleItem("hardened_titanium_alloy_blend");
    public static final DeferredItem<Item> LIGHT_TITANIUM_ALLOY_BLEND =
            ModItems.ITEMS.registerSimpleItem("light_titanium_alloy_blend");
    public static final DeferredItem<Item> ALUMINUM_ALLOY_BLEND = ModItems.ITEMS.registerSimpleItem("aluminum_alloy_blend");

    public static final DeferredItem<Item> TITANIUM_ALLOY_INGOT = ModItems.ITEMS.registerSimpleItem("titanium_alloy_ingot");
    /**
     * UNCOMMON rarity changes only the name colour shown for the item; the other ingots keep the
     * default rarity.
     */
    public static final DeferredItem<Item> HARDENED_TITANIUM_ALLOY_INGOT = ModItems.ITEMS.registerSimpleItem("hardened_titanium_alloy_ingot",
            new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> LIGHT_TITANIUM_ALLOY_INGOT =
            ModItems.ITEMS.registerSimpleItem("light_titanium_alloy_ingot");
    public static final DeferredItem<Item> ALUMINUM_ALLOY_INGOT = ModItems.ITEMS.registerSimpleItem("aluminum_alloy_ingot");

    /**
     * All four alloy blocks copy iron block and differ only in map colour and strength, with
     * hardness ranked hardened 6.0 > titanium 5.0 > light 4.5 > aluminum 4.0.
     */
    public static final DeferredBlock<Block> TITANIUM_ALLOY_BLOCK = ModBlocks.BLOCKS.register("titanium_alloy_block",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(5.0F, 6.0F)));
    public static final DeferredBlock<Block> HARDENED_TITANIUM_ALLOY_BLOCK = ModBlocks.BLOCKS.register("hardened_titanium_alloy_block",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).mapColor(MapColor.COLOR_GRAY)
                    .strength(6.0F, 8.0F)));
    public static final DeferredBlock<Block> LIGHT_TITANIUM_ALLOY_BLOCK = ModBlocks.BLOCKS.register("light_titanium_alloy_block",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).mapColor(MapColor.WARPED_NYLIUM)
                    .strength(4.5F, 5.0F)));
    public static final DeferredBlock<Block> ALUMINUM_ALLOY_BLOCK = ModBlocks.BLOCKS.register("aluminum_alloy_block",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).mapColor(MapColor.SAND)
                    .strength(4.0F, 5.0F)));

    public static final DeferredItem<BlockItem> TITANIUM_ALLOY_BLOCK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(TITANIUM_ALLOY_BLOCK);
    /**
     * The hardened block item is given UNCOMMON rarity to match the hardened ingot; the other
     * block items use default properties.
     */
    public static final DeferredItem<BlockItem> HARDENED_TITANIUM_ALLOY_BLOCK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(HARDENED_TITANIUM_ALLOY_BLOCK,
                    new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<BlockItem> LIGHT_TITANIUM_ALLOY_BLOCK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(LIGHT_TITANIUM_ALLOY_BLOCK);
    public static final DeferredItem<BlockItem> ALUMINUM_ALLOY_BLOCK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(ALUMINUM_ALLOY_BLOCK);

    // submarine component parts
    public static final DeferredItem<Item> HULL_PLATE = ModItems.ITEMS.registerSimpleItem("hull_plate");
    /**
     * Only the hardened plate among the submarine parts gets UNCOMMON rarity.
     */
    public static final DeferredItem<Item> HARDENED_HULL_PLATE = ModItems.ITEMS.registerSimpleItem("hardened_hull_plate",
            new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> PROPELLER = ModItems.ITEMS.registerSimpleItem("propeller");
    public static final DeferredItem<Item> ENGINE_CORE = ModItems.ITEMS.registerSimpleItem("engine_core");

    /**
     * Calling this does nothing itself; touching the class forces its static initializers, which
     * queue every entry above into the two registers.
     */
    public static void init() {}

    /**
     * No instances; the class only holds static registry handles.
     */
    private ModMaterials() {}
}
