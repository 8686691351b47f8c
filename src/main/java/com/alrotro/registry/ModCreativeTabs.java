/*
 * Builds one creative tab in the hunters_almanac namespace. A hand-ordered list of item and block
 * holders is placed first. Every other entry of ModItems.ITEMS is then appended in registration
 * order, except UNDERWATER_THRUSTER and anything already listed. Holders are resolved only when
 * the tab's contents are built, so the list can safely reference them when the class loads.
 */
package com.alrotro.registry;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
       /**
        * Like the block register, this one must be attached to the mod event bus before the tab
        * exists.
        */
       public static final DeferredRegister<CreativeModeTab> TABS =
           DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "hunters_almanac");

       /**
        * Private so the class is only used through its static fields.
        */
       private ModCreativeTabs() {
       }

       /**
        * Stored as suppliers so no item is looked up when the class loads. ItemLike lets block and
        * item holders share one list, and the list order is the order shown in the tab.
        */
       private static final List<Supplier<? extends ItemLike>> ORDER = List.of(
           ModItems.ALMANAC,
           ModItems.KAEL_GREATSWORD,
           ModItems.MAGIC_MUSKET,
           ModItems.MAGIC_BULLET,
           ModItems.SMOKE_BOMB,
           ModItems.HUNTER_CLOAK,
           ModItems.BLACK_KING_SCEPTER,
           ModItems.GUARD_CAPTAIN_KEY,
           ModItems.RUINED_ERNVAL_SHIELD,
           ModItems.STAR_SHARD_SWORD,
           ModItems.STAR_SHARD_AXE,
           ModItems.STAR_SHARD_PICKAXE,
           ModItems.STAR_SHARD_HELMET,
           ModItems.STAR_SHARD_CHESTPLATE,
           ModItems.STAR_SHARD_LEGGINGS,
           ModItems.STAR_SHARD_BOOTS,
           ModItems.STAR_DUST,
           ModItems.STAR_SHARD,
           ModItems.GOLEM_HEART,
           ModItems.VELVET_CURTAIN,
           ModItems.STAGE_SPOTLIGHT,
           ModItems.STAGE_BOARDS,
           ModItems.KINGDOM_STONE_BRICKS,
           ModItems.KINGDOM_STONE_BRICK_STAIRS,
           ModItems.KINGDOM_STONE_BRICK_SLAB,
           ModItems.KINGDOM_STONE_BRICK_WALL,
           ModItems.CRACKED_KINGDOM_STONE_BRICKS,
           ModItems.STAINED_KINGDOM_STONE_BRICKS,
           ModItems.CHISELED_KINGDOM_STONE,
           ModItems.KINGDOM_STONE_TILES,
           ModItems.CRACKED_KINGDOM_STONE_BRICK_SLAB,
           ModItems.STAINED_KINGDOM_STONE_BRICK_SLAB,
           ModItems.KINGDOM_STONE_TILE_SLAB,
           ModItems.STARLIGHT_TORCH,
           ModItems.STARLIGHT_LANTERN,
           ModItems.HUNTER_TRAP,
           ModItems.SEALED_GATE,
           ModItems.SEALED_GATE_LOCK,
           ModItems.ECHO_SPAWN_EGG,
           ModItems.STAINED_SOLDIER_SPAWN_EGG,
           ModItems.BLIND_MINER_SPAWN_EGG,
           ModItems.WRAITH_SPAWN_EGG,
           ModItems.CRAWLING_WRAITH_SPAWN_EGG,
           ModItems.VALLEY_WOLF_SPAWN_EGG,
           ModItems.FREISCHUTZ_SPAWN_EGG,
           ModItems.STAR_GOLEM_SPAWN_EGG,
           ModItems.KAEL_SPAWN_EGG,
           ModItems.REPTILE_MERCHANT_SPAWN_EGG,
           ModItems.PUPPETEER_SPAWN_EGG,
           ModItems.MARIONETTE_SOLDIER_SPAWN_EGG,
           ModItems.SMALL_MARIONETTE_SPAWN_EGG
       );

       /**
        * The icon supplier builds a fresh Almanac stack when the tab needs one. withTabsBefore
        * places this tab after the vanilla spawn egg tab.
        */
       public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ALMANAC =
           TABS.register("hunters_almanac", () -> CreativeModeTab.builder()
               .title(Component.translatable("itemGroup.hunters_almanac"))
               .icon(() -> new ItemStack(ModItems.ALMANAC.get()))
               .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
               .displayItems((parameters, output) -> {
                   // The ordered entries go in first, so they always lead the tab.
                   ORDER.forEach(item -> output.accept(item.get()));
                   // Fills in every remaining registered item after the ordered block, keeping
                   // registration order.
                   ModItems.ITEMS.getEntries().forEach(item -> {
                       // Leaves this one item out of the tab by identity comparison with its
                       // registered instance.
                       if (item.get() == ModAbyss.UNDERWATER_THRUSTER.get()) {
                           // Returning from the lambda skips only this item, just as continue
                           // would.
                           return;
                       }
                       // asItem() turns block holders into their items, so a block listed in ORDER
                       // matches its item in ITEMS. Each candidate is checked against the whole
                       // list, which keeps every item to a single entry.
                       if (ORDER.stream().noneMatch(ordered -> ordered.get().asItem() == item.get())) {
                           output.accept(item.get());
                       }
                   });
               })
               .build());
   }
