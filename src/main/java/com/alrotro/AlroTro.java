/*
 * Bootstraps the mod. The loader calls the constructor once with the mod's event bus, and the
 * constructor does three things: it subscribes each deferred registry to that bus, runs the init
 * hooks of the other registry holders, and adds the event handlers. The handlers run later, when
 * the bus fires their events. Attribute creation gives each custom living entity its stats, spawn
 * placement registration decides where natural spawns are tried, and creative tab building adds
 * the mod's items to vanilla tabs. Registered objects are read through get() only inside these
 * handlers, after registration has filled them; id builds resource locations in the mod's
 * namespace.
 */
package com.alrotro;

import com.alrotro.entity.BlindMinerEntity;
import com.alrotro.entity.CrawlingWraithEntity;
import com.alrotro.entity.EchoEntity;
import com.alrotro.entity.FreischutzEntity;
import com.alrotro.entity.FrozenSailorEntity;
import com.alrotro.entity.KaelEntity;
import com.alrotro.entity.StainedSoldierEntity;
import com.alrotro.entity.StarGolemEntity;
import com.alrotro.entity.ValleyWolfEntity;
import com.alrotro.entity.WraithEntity;
import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessPieceEntity;
import com.alrotro.entity.leviathan.LeviathanEntity;
import com.alrotro.entity.npc.ReptileMerchantEntity;
import com.alrotro.entity.puppet.MarionetteSoldierEntity;
import com.alrotro.entity.puppet.PuppetKnightEntity;
import com.alrotro.entity.puppet.PuppeteerEntity;
import com.alrotro.entity.puppet.SmallMarionetteEntity;
import com.alrotro.entity.sea.GlassJellyfishEntity;
import com.alrotro.entity.sea.JellyfishEntity;
import com.alrotro.entity.sea.SeaOtterEntity;
import com.alrotro.network.ModNetwork;
import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModArmorMaterials;
import com.alrotro.registry.ModAttachments;
import com.alrotro.registry.ModBlockEntities;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModCreativeTabs;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModEffects;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModFeatures;
import com.alrotro.registry.ModItems;
import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModParticles;
import com.alrotro.registry.ModRecipes;
import com.alrotro.registry.ModSounds;
import com.alrotro.registry.ModStructures;
import com.alrotro.registry.ModTerrariums;
import com.alrotro.registry.ModTrophies;
import com.alrotro.registry.ModVehicles;

import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * The loader finds this class through the annotation and constructs it, so the value must match
 * the mod id declared in the mod's metadata.
 */
@Mod(AlroTro.MODID)
public class AlroTro {
    /**
     * Namespace for every resource location built by id and the key the annotation above uses to
     * link this class to its metadata.
     */
    public static final String MODID = "hunters_almanac";

    /**
     * Each register(bus) call only subscribes a deferred registry; its entries are created when
     * the bus later fires the registration event for that registry type. The game sets the order
     * of those events per registry, so the order of these lines does not decide whether blocks
     * exist before items.
     */
    public AlroTro(IEventBus bus, ModContainer container) {
        ModArmorMaterials.ARMOR_MATERIALS.register(bus);
        ModParticles.PARTICLE_TYPES.register(bus);
        ModSounds.SOUND_EVENTS.register(bus);
        // The init() calls run inside the constructor, so whatever they set up is done before the
        // bus delivers any event subscribed in this constructor.
        ModMaterials.init();
        ModDiving.init();
        ModAbyss.init();
        ModVehicles.init();
        ModTrophies.init();
        ModTerrariums.init();
        ModComponents.COMPONENTS.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModFeatures.FEATURES.register(bus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(bus);
        ModEntities.ENTITY_TYPES.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModItems.ITEMS.register(bus);
        ModAttachments.ATTACHMENT_TYPES.register(bus);
        ModCreativeTabs.TABS.register(bus);
        ModRecipes.RECIPE_TYPES.register(bus);
        ModRecipes.RECIPE_SERIALIZERS.register(bus);
        ModMenus.MENU_TYPES.register(bus);
        ModStructures.STRUCTURE_TYPES.register(bus);
        ModStructures.STRUCTURE_PIECES.register(bus);

        // addListener takes the event type from the parameter type of each method reference, so
        // each handler below is called only for the event it declares.
        bus.addListener(this::registerAttributes);
        bus.addListener(this::addCreative);
        // The network registrar sits on the same mod bus and, like the other handlers, receives
        // only the event type its parameter declares.
        bus.addListener(ModNetwork::register);
        bus.addListener(this::registerSpawnPlacements);
    }

    /**
     * Each put pairs an entity type with the attribute set its class builds. A living entity type
     * left out here has no default attributes, and creating it fails. A new mob therefore needs
     * both an entry in ModEntities and a line here.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.ECHO.get(), EchoEntity.createAttributes().build());
        event.put(ModEntities.LEVIATHAN.get(), LeviathanEntity.createAttributes().build());
        event.put(ModEntities.STAINED_SOLDIER.get(), StainedSoldierEntity.createAttributes().build());
        event.put(ModEntities.FROZEN_SAILOR.get(), FrozenSailorEntity.createAttributes().build());
        event.put(ModEntities.BLIND_MINER.get(), BlindMinerEntity.createAttributes().build());
        event.put(ModEntities.STAR_GOLEM.get(), StarGolemEntity.createAttributes().build());
        event.put(ModEntities.KAEL.get(), KaelEntity.createAttributes().build());
        event.put(ModEntities.WRAITH.get(), WraithEntity.createAttributes().build());
        event.put(ModEntities.CRAWLING_WRAITH.get(), CrawlingWraithEntity.createAttributes().build());
        event.put(ModEntities.FREISCHUTZ.get(), FreischutzEntity.createAttributes().build());
        event.put(ModEntities.JELLYFISH.get(), JellyfishEntity.createAttributes().build());
        event.put(ModEntities.GLASS_JELLYFISH.get(), GlassJellyfishEntity.createAttributes().build());
        event.put(ModEntities.SEA_OTTER.get(), SeaOtterEntity.createAttributes().build());
        event.put(ModEntities.VALLEY_WOLF.get(), ValleyWolfEntity.createAttributes().build());
        // The five chess piece types share one class and one attribute factory; the Kind argument
        // lets the factory choose stats per piece, for example PAWN versus QUEEN. The black king
        // has its own class and factory.
        event.put(ModEntities.CHESS_PAWN.get(), ChessPieceEntity.createAttributes(ChessPieceEntity.Kind.PAWN).build());
        event.put(ModEntities.CHESS_KNIGHT.get(), ChessPieceEntity.createAttributes(ChessPieceEntity.Kind.KNIGHT).build());
        event.put(ModEntities.CHESS_BISHOP.get(), ChessPieceEntity.createAttributes(ChessPieceEntity.Kind.BISHOP).build());
        event.put(ModEntities.CHESS_ROOK.get(), ChessPieceEntity.createAttributes(ChessPieceEntity.Kind.ROOK).build());
        event.put(ModEntities.CHESS_QUEEN.get(), ChessPieceEntity.createAttributes(ChessPieceEntity.Kind.QUEEN).build());
        event.put(ModEntities.BLACK_KING.get(), BlackKingEntity.createAttributes().build());
        event.put(ModEntities.REPTILE_MERCHANT.get(), ReptileMerchantEntity.createAttributes().build());
        event.put(ModEntities.PUPPETEER.get(), PuppeteerEntity.createAttributes().build());
        event.put(ModEntities.PUPPET_KNIGHT.get(), PuppetKnightEntity.createAttributes().build());
        event.put(ModEntities.MARIONETTE_SOLDIER.get(), MarionetteSoldierEntity.createAttributes().build());
        event.put(ModEntities.SMALL_MARIONETTE.get(), SmallMarionetteEntity.createAttributes().build());
    }

    /**
     * Each registration gives a type four things: a placement type (what the spawn position must
     * satisfy), a heightmap that fixes the starting Y for the column, a predicate that can veto
     * the spawn, and an operation. REPLACE overwrites any predicate already set for that type
     * instead of combining with it through AND or OR.
     */
    private void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // ON_GROUND needs a solid block below the spawn position, and MOTION_BLOCKING_NO_LEAVES
        // starts at the surface under any tree canopy. The vanilla monster check adds the darkness
        // and non-peaceful-difficulty conditions.
        event.register(
                ModEntities.BLIND_MINER.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
        // Aquatic creatures: no placement restriction, checked against the ocean floor.
        event.register(
                ModEntities.JELLYFISH.get(),
                SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.OCEAN_FLOOR,
                JellyfishEntity::checkJellyfishSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
        // Placed the same way as the plain jellyfish, but vetoed by its own predicate, so the two
        // kinds can differ in where they may appear.
        event.register(
                ModEntities.GLASS_JELLYFISH.get(),
                SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.OCEAN_FLOOR,
                GlassJellyfishEntity::checkGlassJellyfishSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
        // Unlike the jellyfish, the otter's column is measured with MOTION_BLOCKING_NO_LEAVES,
        // which counts fluids. Over open water the start height is therefore the water surface
        // rather than the sea floor, and the otter's own predicate decides from there.
        event.register(
                ModEntities.SEA_OTTER.get(),
                SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                SeaOtterEntity::checkOtterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
        // The Valley Wolf uses the same spawn rules as the Blind Miner.
        event.register(
                ModEntities.VALLEY_WOLF.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }

    /**
     * The event fires once for each creative tab being built, and each if below matches one tab
     * key, so an item is added only to the tabs whose branch lists it. An item may sit in more
     * than one branch: STAR_SHARD_AXE appears under both tools and combat. The == comparison works
     * because resource keys are interned, so equal keys are the same object.
     */
    private void addCreative(net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent event) {
        // Spawn eggs go into the vanilla spawn egg tab, listed in the order they should appear.
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.SPAWN_EGGS) {
            event.accept(ModItems.ECHO_SPAWN_EGG);
            event.accept(ModItems.STAINED_SOLDIER_SPAWN_EGG);
            event.accept(ModItems.BLIND_MINER_SPAWN_EGG);
            event.accept(ModItems.FROZEN_SAILOR_SPAWN_EGG);
            event.accept(ModItems.WRAITH_SPAWN_EGG);
            event.accept(ModItems.CRAWLING_WRAITH_SPAWN_EGG);
            event.accept(ModItems.STAR_GOLEM_SPAWN_EGG);
            event.accept(ModItems.KAEL_SPAWN_EGG);
            event.accept(ModItems.VALLEY_WOLF_SPAWN_EGG);
            event.accept(ModItems.FREISCHUTZ_SPAWN_EGG);
            event.accept(ModItems.JELLYFISH_SPAWN_EGG);
            event.accept(ModItems.GLASS_JELLYFISH_SPAWN_EGG);
            event.accept(ModItems.SEA_OTTER_SPAWN_EGG);
        }
        // The chess stone and kingdom stone building blocks, including their slab, stair and wall
        // forms, follow the order listed here within the vanilla building blocks tab.
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(ModItems.BLACK_CHESS_STONE);
            event.accept(ModItems.WHITE_CHESS_STONE);
            event.accept(ModItems.BLACK_CHESS_BRICKS);
            event.accept(ModItems.WHITE_CHESS_BRICKS);
            event.accept(ModItems.CHESS_CHECKER_TILES);
            event.accept(ModItems.BLACK_CHESS_BRICK_SLAB);
            event.accept(ModItems.WHITE_CHESS_BRICK_SLAB);
            event.accept(ModItems.BLACK_CHESS_BRICK_STAIRS);
            event.accept(ModItems.WHITE_CHESS_BRICK_STAIRS);
            event.accept(ModItems.KINGDOM_STONE_BRICKS);
            event.accept(ModItems.KINGDOM_STONE_BRICK_STAIRS);
            event.accept(ModItems.KINGDOM_STONE_BRICK_SLAB);
            event.accept(ModItems.KINGDOM_STONE_BRICK_WALL);
            event.accept(ModItems.CRACKED_KINGDOM_STONE_BRICKS);
            event.accept(ModItems.STAINED_KINGDOM_STONE_BRICKS);
            event.accept(ModItems.CHISELED_KINGDOM_STONE);
            event.accept(ModItems.KINGDOM_STONE_TILES);
            event.accept(ModItems.CRACKED_KINGDOM_STONE_BRICK_SLAB);
            event.accept(ModItems.STAINED_KINGDOM_STONE_BRICK_SLAB);
            event.accept(ModItems.KINGDOM_STONE_TILE_SLAB);
        }
        // Chess table, the black and white statue sets, starlight lights and the sealed gate
        // pieces are added as functional blocks.
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModItems.CHESS_TABLE);
            event.accept(ModItems.BLACK_PAWN_STATUE);
            event.accept(ModItems.BLACK_KNIGHT_STATUE);
            event.accept(ModItems.BLACK_BISHOP_STATUE);
            event.accept(ModItems.BLACK_ROOK_STATUE);
            event.accept(ModItems.BLACK_QUEEN_STATUE);
            event.accept(ModItems.BLACK_KING_STATUE);
            event.accept(ModItems.WHITE_PAWN_STATUE);
            event.accept(ModItems.WHITE_KNIGHT_STATUE);
            event.accept(ModItems.WHITE_BISHOP_STATUE);
            event.accept(ModItems.WHITE_ROOK_STATUE);
            event.accept(ModItems.WHITE_QUEEN_STATUE);
            event.accept(ModItems.WHITE_KING_STATUE);
            event.accept(ModItems.STARLIGHT_TORCH);
            event.accept(ModItems.STARLIGHT_LANTERN);
            event.accept(ModItems.SEALED_GATE);
            event.accept(ModItems.SEALED_GATE_LOCK);
        }
        // Crafting materials and the key item go into the ingredients tab.
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.INGREDIENTS) {
            event.accept(ModItems.STAR_DUST);
            event.accept(ModItems.STAR_SHARD);
            event.accept(ModItems.GOLEM_HEART);
            event.accept(ModItems.GUARD_CAPTAIN_KEY);
        }
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.STAR_SHARD_PICKAXE);
            event.accept(ModItems.STAR_SHARD_AXE);
        }
        // Weapons, the star shard armour set, the shield and the smoke bomb are grouped in the
        // combat tab.
        if (event.getTabKey() == net.minecraft.world.item.CreativeModeTabs.COMBAT) {
            event.accept(ModItems.BLACK_KING_SCEPTER);
            event.accept(ModItems.STAR_SHARD_SWORD);
            event.accept(ModItems.STAR_SHARD_AXE);
            event.accept(ModItems.STAR_SHARD_HELMET);
            event.accept(ModItems.STAR_SHARD_CHESTPLATE);
            event.accept(ModItems.STAR_SHARD_LEGGINGS);
            event.accept(ModItems.STAR_SHARD_BOOTS);
            event.accept(ModItems.RUINED_ERNVAL_SHIELD);
            event.accept(ModItems.KAEL_GREATSWORD);
            event.accept(ModItems.SMOKE_BOMB);
        }
    }

    /**
     * Prefixes the given path with the mod namespace, for example id("star_dust") gives MODID
     * followed by ":star_dust". fromNamespaceAndPath throws if the path contains characters a
     * resource location does not allow, such as uppercase letters or spaces.
     */
    public static net.minecraft.resources.ResourceLocation id(String path) {
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
