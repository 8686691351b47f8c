/*
 * Declares the diving gear as deferred registry entries: two armor materials, eight armor pieces
 * built on them, the plate and smithing template used to upgrade them, the oxygen tank and oxygen
 * station, a scooter, and two light-emitting blocks. Each entry goes into a deferred register
 * owned by another registry class, so its supplier runs only when that registry is filled. That is
 * why suppliers can call get() on other entries here, such as the station block inside its block
 * entity type. The private helpers build the defense maps, armor items, styled tooltips and
 * vanilla texture locations.
 */
package com.alrotro.registry;

import com.alrotro.AlroTro;
import com.alrotro.diving.DiveLightBlock;
import com.alrotro.diving.DiveScooterItem;
import com.alrotro.diving.ModelArmorItem;
import com.alrotro.diving.OxygenStationBlock;
import com.alrotro.diving.OxygenStationBlockEntity;
import com.alrotro.diving.OxygenTankItem;
import com.alrotro.vehicle.sub.SubAirBlock;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

public final class ModDiving {
    private ModDiving() {}

    /**
     * Defense per slot is helmet 2, chestplate 6, leggings 5, boots 2, body 6, with enchantability
     * 10, toughness 1 and no knockback resistance. It is repaired with the titanium alloy ingot,
     * and its layer texture is "diving_suit".
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> DIVING_SUIT_MATERIAL =
            ModArmorMaterials.ARMOR_MATERIALS.register("diving_suit", () -> new ArmorMaterial(
                    defense(2, 6, 5, 2, 6), 10, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(ModMaterials.TITANIUM_ALLOY_INGOT.get()),
                    List.of(new ArmorMaterial.Layer(AlroTro.id("diving_suit"))), 1f, 0f));

    /**
     * Defense here is 4/9/7/4/12 with toughness 3 and 0.1 knockback resistance. The repair
     * ingredient is read through a supplier, so it does not matter that the plate field is
     * declared further down. The qualified name is needed because a static field declared later
     * cannot be referenced by its simple name here.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> ABYSSAL_MATERIAL =
            ModArmorMaterials.ARMOR_MATERIALS.register("abyssal", () -> new ArmorMaterial(
                    defense(4, 9, 7, 4, 12), 15, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(ModDiving.ABYSSAL_PLATE.get()),
                    List.of(new ArmorMaterial.Layer(AlroTro.id("abyssal"))), 3f, 0.1f));

    /**
     * The number after the slot type is a durability factor, not final durability. Diving pieces
     * use 25 and abyssal pieces use 40, and the final true marks the abyssal set.
     */
    public static final DeferredItem<ModelArmorItem> DIVING_HELMET = armor("diving_helmet", DIVING_SUIT_MATERIAL, ArmorItem.Type.HELMET, 25, false);
    public static final DeferredItem<ModelArmorItem> DIVING_CHESTPLATE = armor("diving_chestplate", DIVING_SUIT_MATERIAL, ArmorItem.Type.CHESTPLATE, 25, false);
    public static final DeferredItem<ModelArmorItem> DIVING_LEGGINGS = armor("diving_leggings", DIVING_SUIT_MATERIAL, ArmorItem.Type.LEGGINGS, 25, false);
    public static final DeferredItem<ModelArmorItem> DIVING_BOOTS = armor("diving_boots", DIVING_SUIT_MATERIAL, ArmorItem.Type.BOOTS, 25, false);
    public static final DeferredItem<ModelArmorItem> ABYSSAL_HELMET = armor("abyssal_helmet", ABYSSAL_MATERIAL, ArmorItem.Type.HELMET, 40, true);
    public static final DeferredItem<ModelArmorItem> ABYSSAL_CHESTPLATE = armor("abyssal_chestplate", ABYSSAL_MATERIAL, ArmorItem.Type.CHESTPLATE, 40, true);
    public static final DeferredItem<ModelArmorItem> ABYSSAL_LEGGINGS = armor("abyssal_leggings", ABYSSAL_MATERIAL, ArmorItem.Type.LEGGINGS, 40, true);
    public static final DeferredItem<ModelArmorItem> ABYSSAL_BOOTS = armor("abyssal_boots", ABYSSAL_MATERIAL, ArmorItem.Type.BOOTS, 40, true);

    public static final DeferredItem<Item> ABYSSAL_PLATE = ModItems.ITEMS.registerSimpleItem("abyssal_plate",
            new Item.Properties().rarity(Rarity.RARE).fireResistant());
    public static final DeferredItem<Item> RED_EYE = ModItems.ITEMS.registerSimpleItem("red_eye",
            new Item.Properties().rarity(Rarity.EPIC).fireResistant());
    /**
     * Tooltip keys come from t(), for example
     * "item.hunters_almanac.smithing_template.abyssal_upgrade.applies_to" in blue. The
     * slot-description keys are written out in full. The two icon lists are the empty-slot
     * textures cycled in the base and addition slots.
     */
    public static final DeferredItem<SmithingTemplateItem> ABYSSAL_UPGRADE_SMITHING_TEMPLATE =
            ModItems.ITEMS.register("abyssal_upgrade_smithing_template", () -> new SmithingTemplateItem(
                    t("item", "smithing_template.abyssal_upgrade.applies_to", ChatFormatting.BLUE),
                    t("item", "smithing_template.abyssal_upgrade.ingredients", ChatFormatting.BLUE),
                    t("upgrade", "abyssal_upgrade", ChatFormatting.GRAY),
                    Component.translatable("item.hunters_almanac.smithing_template.abyssal_upgrade.base_slot_description"),
                    Component.translatable("item.hunters_almanac.smithing_template.abyssal_upgrade.additions_slot_description"),
                    List.of(mc("item/empty_armor_slot_helmet"), mc("item/empty_armor_slot_chestplate"), mc("item/empty_armor_slot_leggings"), mc("item/empty_armor_slot_boots")),
                    List.of(mc("item/empty_slot_ingot"), mc("item/empty_slot_amethyst_shard")), new FeatureFlag[0]));

    public static final DeferredItem<OxygenTankItem> OXYGEN_TANK = ModItems.ITEMS.register("oxygen_tank",
            () -> new OxygenTankItem(new Item.Properties().stacksTo(1)));
    /**
     * The station copies iron block behaviour, then sets its own hardness of 3 and blast
     * resistance of 6.
     */
    public static final DeferredBlock<OxygenStationBlock> OXYGEN_STATION = ModBlocks.BLOCKS.register("oxygen_station",
            () -> new OxygenStationBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).strength(3f, 6f)));
    public static final DeferredItem<BlockItem> OXYGEN_STATION_ITEM = ModItems.ITEMS.registerSimpleBlockItem(OXYGEN_STATION);
    /**
     * Only the station block may host this block entity. The supplier calls OXYGEN_STATION.get(),
     * so it relies on blocks being registered before block entity types.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OxygenStationBlockEntity>> OXYGEN_STATION_BE =
            ModBlockEntities.BLOCK_ENTITY_TYPES.register("oxygen_station", () -> BlockEntityType.Builder.of(OxygenStationBlockEntity::new, OXYGEN_STATION.get()).build(null));

    public static final DeferredItem<DiveScooterItem> DIVE_SCOOTER = ModItems.ITEMS.register("dive_scooter",
            () -> new DiveScooterItem(new Item.Properties().stacksTo(1)));
    /**
     * The light level is read from each state's LEVEL property, so the same block can emit
     * different brightness per state. Being replaceable with no collision or loot lets it sit in
     * space other blocks can take over.
     */
    public static final DeferredBlock<SubAirBlock> SUB_AIR = ModBlocks.BLOCKS.register("sub_air",
            () -> new SubAirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable()
                    .lightLevel(state -> state.getValue(SubAirBlock.LEVEL))));
    /**
     * This block can also be broken instantly and does not occlude neighbours. Its light comes
     * from DiveLightBlock.emission for each state.
     */
    public static final DeferredBlock<DiveLightBlock> DIVE_LIGHT = ModBlocks.BLOCKS.register("dive_light",
            () -> new DiveLightBlock(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable()
                    .instabreak().noOcclusion().lightLevel(DiveLightBlock::emission)));

    /**
     * The body is empty. Calling it loads the class, which runs the static initializers that add
     * every entry above to their registers.
     */
    public static void init() {}
    /**
     * The map also sets the BODY slot, which none of the armor pieces here use.
     */
    private static EnumMap<ArmorItem.Type, Integer> defense(int h, int c, int l, int b, int body) {
        return Util.make(new EnumMap<>(ArmorItem.Type.class), map -> { map.put(ArmorItem.Type.HELMET, h); map.put(ArmorItem.Type.CHESTPLATE, c); map.put(ArmorItem.Type.LEGGINGS, l); map.put(ArmorItem.Type.BOOTS, b); map.put(ArmorItem.Type.BODY, body); });
    }
    /**
     * Durability is the factor scaled by the slot's vanilla base, for example 25 × 11 = 275 for
     * the diving helmet. Abyssal pieces also resist fire, get epic rarity and use the "abyssal"
     * model name instead of "diving_suit".
     */
    private static DeferredItem<ModelArmorItem> armor(String name, DeferredHolder<ArmorMaterial, ArmorMaterial> material, ArmorItem.Type type, int durability, boolean abyssal) {
        return ModItems.ITEMS.register(name, () -> {
            Item.Properties properties = new Item.Properties().durability(type.getDurability(durability));
            if (abyssal) {
                properties = properties.fireResistant().rarity(Rarity.EPIC);
            }
            return new ModelArmorItem(material, type, properties, abyssal ? "abyssal" : "diving_suit", abyssal);
        });
    }
    /**
     * Builds keys as category + ".hunters_almanac." + key, so ("upgrade", "abyssal_upgrade") gives
     * "upgrade.hunters_almanac.abyssal_upgrade".
     */
    private static Component t(String category, String key, ChatFormatting color) { return Component.translatable(category + ".hunters_almanac." + key).withStyle(color); }
    private static ResourceLocation mc(String path) { return ResourceLocation.withDefaultNamespace(path); }
}
