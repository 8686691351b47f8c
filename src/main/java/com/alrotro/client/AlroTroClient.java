/*
 * Wires up the client-side half of the mod on the client dist only. It registers model layer
 * definitions, entity and block-entity renderers, menu screens, a key mapping, HUD layers, extra
 * render layers on the player and armor stand renderers, item and block tints, particle providers
 * and per-item client extensions. Every handler is a static method that the event bus finds
 * through the subscriber annotation and calls during client startup or a resource reload.
 * clientSetup stores client callbacks in static fields of KaelEntity, ChessTableBlock and
 * SmokeCloudEntity, so those classes reach camera shake, the chess screen and a particle
 * level-of-detail function through plain fields. Most item extensions build their renderer or
 * model once, on first request, and reuse it after that.
 */
package com.alrotro.client;

import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.chess.ChessTableBlock;
import com.alrotro.client.armor.ArmorGlowLayer;
import com.alrotro.client.armor.ArmorModels;
import com.alrotro.client.chess.ChessTableRenderer;
import com.alrotro.client.diving.OxygenStationRenderer;
import com.alrotro.client.diving.OxygenStationScreen;
import com.alrotro.client.leviathan.LeviathanLayers;
import com.alrotro.client.leviathan.LeviathanRenderer;
import com.alrotro.client.model.BlindMinerLayer;
import com.alrotro.client.model.FrozenSailorLayer;
import com.alrotro.client.model.HoodedCloakModel;
import com.alrotro.client.model.JellyfishModel;
import com.alrotro.client.model.MusketModel;
import com.alrotro.client.model.SeaOtterModel;
import com.alrotro.client.particle.SmokePuffParticle;
import com.alrotro.client.renderer.BlindMinerRenderer;
import com.alrotro.client.renderer.ChessPieceRenderer;
import com.alrotro.client.renderer.CrawlingWraithRenderer;
import com.alrotro.client.renderer.CrestShieldRenderer;
import com.alrotro.client.renderer.DiveScooterRenderer;
import com.alrotro.client.renderer.EchoRenderer;
import com.alrotro.client.renderer.FallingChessPieceRenderer;
import com.alrotro.client.renderer.FreischutzRenderer;
import com.alrotro.client.renderer.FrozenSailorRenderer;
import com.alrotro.client.renderer.GlassJellyfishRenderer;
import com.alrotro.client.renderer.JellyfishRenderer;
import com.alrotro.client.renderer.KaelRenderer;
import com.alrotro.client.renderer.MusketRenderer;
import com.alrotro.client.renderer.PuppetRenderers;
import com.alrotro.client.renderer.ReptileMerchantRenderer;
import com.alrotro.client.renderer.SeaOtterRenderer;
import com.alrotro.client.renderer.StainedSoldierRenderer;
import com.alrotro.client.renderer.StarGolemRenderer;
import com.alrotro.client.renderer.TerrariumRenderer;
import com.alrotro.client.renderer.ValleyWolfRenderer;
import com.alrotro.client.renderer.WraithRenderer;
import com.alrotro.client.terrarium.TerrariumScreen;
import com.alrotro.client.trophy.TrophyItemRenderer;
import com.alrotro.client.trophy.TrophyRenderer;
import com.alrotro.client.vehicle.AmmoScreen;
import com.alrotro.client.vehicle.EngineeringTableScreen;
import com.alrotro.client.vehicle.FuelScreen;
import com.alrotro.client.vehicle.HarpoonRenderer;
import com.alrotro.client.vehicle.JetSkiRenderer;
import com.alrotro.client.vehicle.JetSkiRiderPose;
import com.alrotro.client.vehicle.ProjectileBoxRenderer;
import com.alrotro.client.vehicle.SubmarineRenderer;
import com.alrotro.client.vehicle.model.DiveScooterLayer;
import com.alrotro.client.vehicle.model.DropletLayer;
import com.alrotro.client.vehicle.model.HarpoonLayer;
import com.alrotro.client.vehicle.model.JetSkiLayer;
import com.alrotro.client.vehicle.model.NautilusLayer;
import com.alrotro.client.vehicle.model.TorpedoLayer;
import com.alrotro.diving.DiveScooterItem;
import com.alrotro.entity.KaelEntity;
import com.alrotro.registry.ModBlockEntities;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import com.alrotro.registry.ModMenus;
import com.alrotro.registry.ModParticles;
import com.alrotro.registry.ModTerrariums;
import com.alrotro.registry.ModTrophies;
import com.alrotro.registry.ModVehicles;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/** Client-only registration: renderers, layers, colors, screens. */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class AlroTroClient {

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Pairs each layer location with the factory that builds its LayerDefinition. The
        // renderers below receive several of these same keys (DROPLET, NAUTILUS, TORPEDO and the
        // chess pieces), and the cloak extension bakes HOODED_CLOAK, so a key used there must also
        // be registered here or baking it fails.
        event.registerLayerDefinition(ModModelLayers.ECHO, ModModelLayers::createEchoLayer);
        // The armor layer definitions are delegated to ArmorModels, which also supplies the client
        // extensions for the diving and abyssal armor sets further down.
        ArmorModels.registerLayers(event);
        event.registerLayerDefinition(ModModelLayers.JET_SKI, JetSkiLayer::create);
        // The leviathan is assembled from five separately registered parts, one of which is a
        // broken variant of the body segment.
        event.registerLayerDefinition(ModModelLayers.LEVIATHAN_HEAD, LeviathanLayers::createHead);
        event.registerLayerDefinition(ModModelLayers.LEVIATHAN_SEGMENT, LeviathanLayers::createSegment);
        event.registerLayerDefinition(ModModelLayers.LEVIATHAN_SEGMENT_BROKEN, LeviathanLayers::createSegmentBroken);
        event.registerLayerDefinition(ModModelLayers.LEVIATHAN_FINS, LeviathanLayers::createFins);
        event.registerLayerDefinition(ModModelLayers.LEVIATHAN_TAIL, LeviathanLayers::createTail);
        event.registerLayerDefinition(ModModelLayers.DROPLET, DropletLayer::create);
        event.registerLayerDefinition(ModModelLayers.NAUTILUS, NautilusLayer::create);
        event.registerLayerDefinition(ModModelLayers.TORPEDO, TorpedoLayer::create);
        event.registerLayerDefinition(ModModelLayers.HARPOON, HarpoonLayer::create);
        event.registerLayerDefinition(ModModelLayers.DIVE_SCOOTER, DiveScooterLayer::create);
        event.registerLayerDefinition(ModModelLayers.MUSKET, MusketModel::createLayer);
        event.registerLayerDefinition(ModModelLayers.HOODED_CLOAK, HoodedCloakModel::createLayer);
        event.registerLayerDefinition(ModModelLayers.STAINED_SOLDIER, ModModelLayers::createStainedSoldierLayer);
        event.registerLayerDefinition(ModModelLayers.FROZEN_SAILOR, FrozenSailorLayer::create);
        event.registerLayerDefinition(ModModelLayers.BLIND_MINER, BlindMinerLayer::create);
        event.registerLayerDefinition(ModModelLayers.STAR_GOLEM, ModModelLayers::createStarGolemLayer);
        event.registerLayerDefinition(ModModelLayers.FREISCHUTZ, ModModelLayers::createFreischutzLayer);
        event.registerLayerDefinition(ModModelLayers.JELLYFISH, JellyfishModel::createLayer);
        event.registerLayerDefinition(ModModelLayers.SEA_OTTER, SeaOtterModel::createLayer);
        event.registerLayerDefinition(ModModelLayers.VALLEY_WOLF, ModModelLayers::createValleyWolfLayer);
        event.registerLayerDefinition(ModModelLayers.VALLEY_WOLF_ALPHA, ModModelLayers::createValleyWolfAlphaLayer);
        event.registerLayerDefinition(ModModelLayers.KAEL, ModModelLayers::createKaelLayer);
        event.registerLayerDefinition(ModModelLayers.WRAITH, ModModelLayers::createWraithLayer);
        event.registerLayerDefinition(ModModelLayers.CRAWLING_WRAITH, ModModelLayers::createCrawlingWraithLayer);
        event.registerLayerDefinition(ModModelLayers.CHESS_PAWN, ModModelLayers::createChessPawnLayer);
        event.registerLayerDefinition(ModModelLayers.CHESS_KNIGHT, ModModelLayers::createChessKnightLayer);
        event.registerLayerDefinition(ModModelLayers.CHESS_BISHOP, ModModelLayers::createChessBishopLayer);
        event.registerLayerDefinition(ModModelLayers.CHESS_ROOK, ModModelLayers::createChessRookLayer);
        event.registerLayerDefinition(ModModelLayers.CHESS_QUEEN, ModModelLayers::createChessQueenLayer);
        event.registerLayerDefinition(ModModelLayers.BLACK_KING, ModModelLayers::createBlackKingLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each factory receives the renderer context c and is called when renderers are built.
        // Lambdas appear wherever a shared renderer class needs extra per-type arguments fixed at
        // registration.
        event.registerBlockEntityRenderer(ModTrophies.TROPHY_BE.get(), TrophyRenderer::new);
        event.registerBlockEntityRenderer(ModTerrariums.BE.get(), TerrariumRenderer::new);
        event.registerBlockEntityRenderer(ModDiving.OXYGEN_STATION_BE.get(), OxygenStationRenderer::new);
        event.registerEntityRenderer(ModEntities.ECHO.get(), EchoRenderer::new);
        event.registerEntityRenderer(ModVehicles.JET_SKI.get(), JetSkiRenderer::new);
        event.registerEntityRenderer(ModEntities.LEVIATHAN.get(), LeviathanRenderer::new);
        // Droplet and nautilus share SubmarineRenderer and differ only in layer, part list, name
        // string and the trailing float (1.6 against 2.8).
        event.registerEntityRenderer(ModVehicles.DROPLET.get(), c ->
                new SubmarineRenderer<>(c, ModModelLayers.DROPLET, DropletLayer.PARTS, "droplet", 1.6f));
        event.registerEntityRenderer(ModVehicles.NAUTILUS.get(), c ->
                new SubmarineRenderer<>(c, ModModelLayers.NAUTILUS, NautilusLayer.PARTS, "nautilus", 2.8f));
        // The torpedo uses the generic ProjectileBoxRenderer with its own layer and part list,
        // rather than a dedicated renderer class.
        event.registerEntityRenderer(ModVehicles.TORPEDO_ENTITY.get(), c ->
                new ProjectileBoxRenderer<>(c, ModModelLayers.TORPEDO, TorpedoLayer.PARTS, "torpedo"));
        event.registerEntityRenderer(ModVehicles.HARPOON_ENTITY.get(), HarpoonRenderer::new);
        event.registerEntityRenderer(ModEntities.FREISCHUTZ.get(), FreischutzRenderer::new);
        event.registerEntityRenderer(ModEntities.JELLYFISH.get(), JellyfishRenderer::new);
        event.registerEntityRenderer(ModEntities.SEA_OTTER.get(), SeaOtterRenderer::new);
        event.registerEntityRenderer(ModEntities.GLASS_JELLYFISH.get(), GlassJellyfishRenderer::new);
        event.registerEntityRenderer(ModEntities.VALLEY_WOLF.get(), ValleyWolfRenderer::new);
        event.registerEntityRenderer(ModEntities.STAINED_SOLDIER.get(), StainedSoldierRenderer::new);
        event.registerEntityRenderer(ModEntities.FROZEN_SAILOR.get(), FrozenSailorRenderer::new);
        event.registerEntityRenderer(ModEntities.BLIND_MINER.get(), BlindMinerRenderer::new);
        event.registerEntityRenderer(ModEntities.STAR_GOLEM.get(), StarGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.KAEL.get(), KaelRenderer::new);
        event.registerEntityRenderer(ModEntities.REPTILE_MERCHANT.get(), ReptileMerchantRenderer::new);
        event.registerEntityRenderer(ModEntities.PUPPETEER.get(), PuppetRenderers.Puppeteer::new);
        event.registerEntityRenderer(ModEntities.PUPPET_KNIGHT.get(), PuppetRenderers.Knight::new);
        event.registerEntityRenderer(ModEntities.PUPPET_KNOT.get(), PuppetRenderers.Knot::new);
        event.registerEntityRenderer(ModEntities.MARIONETTE_SOLDIER.get(), PuppetRenderers.Soldier::new);
        event.registerEntityRenderer(ModEntities.SMALL_MARIONETTE.get(), PuppetRenderers.Small::new);
        event.registerEntityRenderer(ModEntities.WRAITH.get(), WraithRenderer::new);
        event.registerEntityRenderer(ModEntities.CRAWLING_WRAITH.get(), CrawlingWraithRenderer::new);
        // The ThrownItemRenderer arguments are scale and full-bright. The magic bullet draws its
        // item at 1.4 times size and at full brightness whatever the light level is, while the
        // smoke bomb below uses the defaults.
        event.registerEntityRenderer(ModEntities.MAGIC_BULLET.get(), c ->
                new ThrownItemRenderer<>(c, 1.4f, true));
        event.registerEntityRenderer(ModEntities.SMOKE_BOMB.get(), ThrownItemRenderer::new);
        // Every entity type needs some renderer registered, so the smoke cloud gets NoopRenderer,
        // which draws nothing for it.
        event.registerEntityRenderer(ModEntities.SMOKE_CLOUD.get(),
                net.minecraft.client.renderer.entity.NoopRenderer::new);
        // All six chess pieces share ChessPieceRenderer and differ only in layer, piece name and
        // the trailing float, which ranges from 0.5 up to 0.9 for the king.
        event.registerEntityRenderer(ModEntities.CHESS_PAWN.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.CHESS_PAWN, "pawn", 0.5f));
        event.registerEntityRenderer(ModEntities.CHESS_KNIGHT.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.CHESS_KNIGHT, "knight", 0.55f));
        event.registerEntityRenderer(ModEntities.CHESS_BISHOP.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.CHESS_BISHOP, "bishop", 0.5f));
        event.registerEntityRenderer(ModEntities.CHESS_ROOK.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.CHESS_ROOK, "rook", 0.6f));
        event.registerEntityRenderer(ModEntities.CHESS_QUEEN.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.CHESS_QUEEN, "queen", 0.5f));
        event.registerEntityRenderer(ModEntities.BLACK_KING.get(), c ->
                new ChessPieceRenderer<>(c, ModModelLayers.BLACK_KING, "king", 0.9f));
        event.registerEntityRenderer(ModEntities.FALLING_CHESS_PIECE.get(), FallingChessPieceRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CHESS_TABLE.get(), ChessTableRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Maps each menu type to its screen constructor, so the client can build the matching
        // screen when that menu is opened for the player.
        event.register(ModMenus.ENGINEERING_TABLE.get(), (menu, inv, title) -> new EngineeringTableScreen(menu, inv, title));
        event.register(ModMenus.FUEL.get(), (menu, inv, title) -> new FuelScreen(menu, inv, title));
        event.register(ModMenus.OXYGEN_STATION.get(),
                (menu, inv, title) -> new OxygenStationScreen(menu, inv, title));
        event.register(ModMenus.TERRARIUM.get(),
                (menu, inv, title) -> new TerrariumScreen(menu, inv, title));
        event.register(ModMenus.SUB_AMMO.get(),
                (menu, inv, title) -> new AmmoScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Registering the reload mapping makes it appear in the controls menu and lets
        // MusketClient poll it.
        event.register(MusketClient.RELOAD);
    }

    @SubscribeEvent
    public static void registerGuiLayers(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event) {
        // registerAbove places each layer directly after the named vanilla layer in the draw
        // order. The scope sits over the camera overlays, and the ammo counter is drawn above the
        // hotbar.
        event.registerAbove(net.neoforged.neoforge.client.gui.VanillaGuiLayers.CAMERA_OVERLAYS,
                com.alrotro.AlroTro.id("musket_scope"),
                (g, dt) -> MusketClient.renderScope(g));
        event.registerAbove(net.neoforged.neoforge.client.gui.VanillaGuiLayers.HOTBAR,
                com.alrotro.AlroTro.id("musket_ammo"),
                (g, dt) -> MusketClient.renderAmmo(g, dt.getGameTimeDeltaPartialTick(true)));
        // The submarine HUD and the oxygen gauge below pass method references, which take the
        // graphics and tracker arguments directly.
        event.registerAbove(net.neoforged.neoforge.client.gui.VanillaGuiLayers.CAMERA_OVERLAYS,
                com.alrotro.AlroTro.id("submarine_hud"),
                com.alrotro.client.vehicle.SubClient::renderHud);
        event.registerAbove(net.neoforged.neoforge.client.gui.VanillaGuiLayers.AIR_LEVEL,
                com.alrotro.AlroTro.id("oxygen_gauge"),
                com.alrotro.client.diving.OxygenHud::render);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Renderers, and so their layers, are rebuilt on every resource reload. ArmorModels.clear
        // runs before any layer is added here, so whatever it holds is reset each time this event
        // fires.
        ArmorModels.clear();
        // Each player skin model (wide and slim arms) has its own renderer, so each one needs its
        // own glow layer and rider pose.
        for (net.minecraft.client.resources.PlayerSkin.Model model : event.getSkins()) {
            // The instanceof check skips any skin renderer that is not a LivingEntityRenderer. The
            // raw cast is needed because the wildcard types cannot satisfy addLayer's generic
            // parameters.
            if (event.getSkin(model) instanceof LivingEntityRenderer<?, ?> renderer) {
                @SuppressWarnings({"unchecked", "rawtypes"})
                var cast = (LivingEntityRenderer) renderer;
                cast.addLayer(new ArmorGlowLayer<>(cast));
                JetSkiRiderPose.install(renderer);
            }
        }
        // The armor stand gets only the glow layer and no jet-ski rider pose.
        if (event.getRenderer(EntityType.ARMOR_STAND) instanceof LivingEntityRenderer<?, ?> renderer) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            var cast = (LivingEntityRenderer) renderer;
            cast.addLayer(new ArmorGlowLayer<>(cast));
        }
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Only tint index 0 is colored. Any other index returns opaque white, which leaves those
        // texture parts unchanged.
        event.register((stack, tintIndex) -> {
            if (tintIndex != 0) return 0xFFFFFFFF;
            // A stack without a BASE_COLOR component is tinted as gray dye.
            DyeColor color = stack.getOrDefault(DataComponents.BASE_COLOR, DyeColor.GRAY);
            // The OR sets the alpha byte to fully opaque, whatever the dye's packed value carries
            // there.
            return 0xFF000000 | color.getTextureDiffuseColor();
        }, ModVehicles.JET_SKI_ITEM.get());
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Hunter's Trap is tinted with the local grass color.
        event.register((state, level, pos, tintIndex) -> {
            // The same rule applies here: layers other than tint index 0 stay untinted.
            if (tintIndex != 0) return 0xFFFFFFFF;
            // Level and position can be null when the block is drawn without a world, for example
            // as an item. In that case the fixed default grass color is used instead of sampling
            // biomes.
            return level != null && pos != null
                    ? net.minecraft.client.renderer.BiomeColors.getAverageGrassColor(level, pos)
                    : net.minecraft.world.level.GrassColor.getDefaultColor();
        }, ModBlocks.HUNTER_TRAP.get());
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Starlight flame reuses the vanilla flame particle behavior but draws with its own
        // registered sprite set.
        event.registerSpriteSet(ModParticles.STARLIGHT_FLAME.get(), FlameParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SMOKE_PUFF.get(), SmokePuffParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // Registers one extension per boss. Each anonymous instance captures its own boss and
        // lazily creates a single TrophyItemRenderer for that boss's item.
        for (TrophyBoss boss : TrophyBoss.values()) {
            event.registerItem(new IClientItemExtensions() {
                private TrophyItemRenderer renderer;

                @Override
                public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) renderer = new TrophyItemRenderer(boss);
                    return renderer;
                }
            }, ModTrophies.ITEM.get(boss).get());
        }
        ArmorModels.registerExtensions(event,
                ModDiving.DIVING_HELMET.get(), ModDiving.DIVING_CHESTPLATE.get(),
                ModDiving.DIVING_LEGGINGS.get(), ModDiving.DIVING_BOOTS.get(),
                ModDiving.ABYSSAL_HELMET.get(), ModDiving.ABYSSAL_CHESTPLATE.get(),
                ModDiving.ABYSSAL_LEGGINGS.get(), ModDiving.ABYSSAL_BOOTS.get());
        // The ruined shield always draws with one fixed crest texture, and its renderer is created
        // on first use.
        event.registerItem(new IClientItemExtensions() {
            private CrestShieldRenderer renderer;
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new CrestShieldRenderer(
                        com.alrotro.AlroTro.id("textures/entity/crest/ernval_shield_ruined.png"));
                return renderer;
            }
        }, ModItems.RUINED_ERNVAL_SHIELD.get());
        event.registerItem(new IClientItemExtensions() {
            @Override
            public net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(
                    net.minecraft.world.entity.LivingEntity entity,
                    net.minecraft.world.InteractionHand hand,
                    net.minecraft.world.item.ItemStack stack) {
                // The charge pose shows only on the hand that is actively using the sword.
                // Returning null leaves the default arm pose in place.
                if (!entity.isUsingItem() || entity.getUsedItemHand() != hand) return null;
                return AlmanacArmPoses.greatswordCharge();
            }

            @Override
            public boolean applyForgeHandTransform(com.mojang.blaze3d.vertex.PoseStack poseStack,
                    net.minecraft.client.player.LocalPlayer player,
                    net.minecraft.world.entity.HumanoidArm arm, net.minecraft.world.item.ItemStack stack,
                    float partialTick, float equipProcess, float swingProcess) {
                // The first-person override applies only while this exact stack is being used.
                // Returning false lets the normal hand transform run instead.
                if (!player.isUsingItem() || player.getUseItem() != stack) return false;
                // side is 1 for the right arm and -1 for the left, so x offsets mirror across the
                // screen.
                int side = arm == net.minecraft.world.entity.HumanoidArm.RIGHT ? 1 : -1;
                // t counts use ticks plus the partial tick, so the motion is smooth between game
                // ticks.
                float t = player.getTicksUsingItem() + partialTick;
                // rise eases in over ticks 0 to 10, and slam eases in over ticks 10 to 13. At t=5,
                // rise is 0.5 and slam is 0, giving a -14 degree tilt. At t=10, rise is 1, giving
                // -28 degrees. At t=11.5, slam is 0.5, so the tilt falls back to -14 degrees and
                // the blade has moved 0.275 forward. From t=13 on, the tilt is 0 and the forward
                // offset is the full 0.55.
                float rise = ease(t / 10f);
                float slam = ease((t - 10f) / 3f);
                // This is the same base offset as the vanilla first-person item position, but
                // equipProcess is not applied, so the sword does not lower while it is being
                // equipped.
                poseStack.translate(side * 0.56f, -0.52f, -0.72f);
                poseStack.translate(side * 0.06f * rise, -0.18f * rise, 0.28f * rise);
                poseStack.mulPose(Axis.XP.rotationDegrees(-28f * rise * (1f - slam)));
                // After ten ticks of use, thrust forward.
                poseStack.translate(0f, 0.12f * slam, -0.55f * slam);
                return true;
            }
        }, ModItems.KAEL_GREATSWORD.get());
        event.registerItem(new IClientItemExtensions() {
            private DiveScooterRenderer renderer;

            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new DiveScooterRenderer();
                return renderer;
            }

            @Override
            public net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(
                    net.minecraft.world.entity.LivingEntity entity,
                    net.minecraft.world.InteractionHand hand,
                    net.minecraft.world.item.ItemStack stack) {
                // The dive scooter pose is returned for either hand and whether or not the item is
                // in use.
                return AlmanacArmPoses.diveScooter();
            }

            @Override
            public boolean applyForgeHandTransform(com.mojang.blaze3d.vertex.PoseStack poseStack,
                    net.minecraft.client.player.LocalPlayer player,
                    net.minecraft.world.entity.HumanoidArm arm,
                    net.minecraft.world.item.ItemStack stack,
                    float partialTick, float equipProcess, float swingProcess) {
                // While the scooter runs, the x offset is a small sine jitter of at most 0.004 at
                // about 2.3 radians per tick. The scooter also sits 0.02 higher, is pushed out to
                // -1.02 instead of -0.92, and tilts 2 degrees instead of 6.
                boolean running = DiveScooterItem.running(player);
                float t = player.tickCount + partialTick;
                float thrust = running ? net.minecraft.util.Mth.sin(t * 2.3f) * 0.004f : 0f;
                // Here equipProcess lowers the item by up to 0.6 while it is being equipped, as in
                // the vanilla hand transform.
                poseStack.translate(thrust, -0.44f + equipProcess * -0.6f + (running ? 0.02f : 0f), running ? -1.02f : -0.92f);
                poseStack.mulPose(Axis.XP.rotationDegrees(running ? 2f : 6f));
                return true;
            }
        }, ModDiving.DIVE_SCOOTER.get());
        event.registerItem(new IClientItemExtensions() {
            private MusketRenderer renderer;
            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new MusketRenderer();
                return renderer;
            }

            @Override
            public net.minecraft.client.model.HumanoidModel.ArmPose getArmPose(
                    net.minecraft.world.entity.LivingEntity entity,
                    net.minecraft.world.InteractionHand hand,
                    net.minecraft.world.item.ItemStack stack) {
                // Only the main hand gets a crossbow pose. The off hand returns null and keeps its
                // default pose.
                if (hand != net.minecraft.world.InteractionHand.MAIN_HAND) return null;
                var player = net.minecraft.client.Minecraft.getInstance().player;
                // Only the local player's reload shows the crossbow charge pose.
                return entity == player
                        && MusketClient.reloadTicks(stack, 0f) >= 0
                        ? net.minecraft.client.model.HumanoidModel.ArmPose.CROSSBOW_CHARGE
                        : net.minecraft.client.model.HumanoidModel.ArmPose.CROSSBOW_HOLD;
            }

            @Override
            public boolean applyForgeHandTransform(com.mojang.blaze3d.vertex.PoseStack poseStack,
                    net.minecraft.client.player.LocalPlayer player,
                    net.minecraft.world.entity.HumanoidArm arm,
                    net.minecraft.world.item.ItemStack stack,
                    float partialTick, float equipProcess, float swingProcess) {
                int side = arm == net.minecraft.world.entity.HumanoidArm.RIGHT ? 1 : -1;
                // MusketAnimator supplies this frame's offsets and angles, which are added on top
                // of the vanilla base position.
                var state = MusketAnimator.compute(stack, partialTick);
                // The x offset, including state.dx, is multiplied by side so the left hand mirrors
                // the right.
                poseStack.translate(side * (0.56f + state.dx), -0.52f + state.dy + equipProcess * -0.6f, -0.72f + state.dz);
                // Yaw and roll are also mirrored by side, while pitch about the X axis is applied
                // unchanged. The rotations are applied after the translation, in the order yaw,
                // pitch, roll.
                poseStack.mulPose(Axis.YP.rotationDegrees(side * state.yaw));
                poseStack.mulPose(Axis.XP.rotationDegrees(state.pitch));
                poseStack.mulPose(Axis.ZP.rotationDegrees(side * state.roll));
                return true;
            }
        }, ModItems.MAGIC_MUSKET.get());
        event.registerItem(new IClientItemExtensions() {
            private HoodedCloakModel model;
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(net.minecraft.world.entity.LivingEntity entity,
                                                          net.minecraft.world.item.ItemStack stack,
                                                          net.minecraft.world.entity.EquipmentSlot slot,
                                                          HumanoidModel<?> original) {
                // One model is baked on first use and shared by every entity wearing the cloak.
                // The requested slot is not consulted.
                if (model == null) model = new HoodedCloakModel(
                        net.minecraft.client.Minecraft.getInstance().getEntityModels()
                                .bakeLayer(ModModelLayers.HOODED_CLOAK));
                // The hood only shows while the head armor slot is free.
                model.showHood = entity.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEmpty();
                return model;
            }
        }, ModItems.HUNTER_CLOAK.get());
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Kael's camera-shake hook is pointed at CameraShake::add.
        KaelEntity.clientShake = CameraShake::add;
        // The chess table's screen hook opens a ChessTableScreen for the clicked position.
        ChessTableBlock.openScreen = pos -> net.minecraft.client.Minecraft.getInstance()
                .setScreen(new com.alrotro.client.chess.ChessTableScreen(pos));
        // Smoke clouds thin out with camera distance and on minimal particle settings.
        com.alrotro.entity.SmokeCloudEntity.clientLod =
                from -> {
                    // The function returns the fraction of smoke to keep for a given point.
                    net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
                    // Squared distance is compared with squared thresholds, which avoids a square
                    // root.
                    double d2 = mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(from);
                    // Take a point 60 blocks away: d2 is 3600, which is past 48 squared (2304), so
                    // keep is 0.34. With minimal particles that drops to 0.17. Beyond 96 blocks
                    // the result is 0, and within 48 blocks it is 1.0 (0.5 on minimal).
                    if (d2 > 96.0 * 96.0) return 0.0;
                    double keep = d2 > 48.0 * 48.0 ? 0.34 : 1.0;
                    if (mc.options.particles().get() == net.minecraft.client.ParticleStatus.MINIMAL) keep *= 0.5;
                    return keep;
                };
        // Setup event handlers may run in parallel, so the item property registration is queued to
        // run on the main thread.
        event.enqueueWork(() -> {
            registerBlockingProperty(ModItems.RUINED_ERNVAL_SHIELD.get());
        });
    }

    private static void registerBlockingProperty(net.minecraft.world.item.Item item) {
        // Registers the vanilla "blocking" property name that shields use, so the shield's model
        // overrides can switch to a blocking model.
        net.minecraft.client.renderer.item.ItemProperties.register(item,
                net.minecraft.resources.ResourceLocation.withDefaultNamespace("blocking"),
                (stack, lvl, holder, seed) -> holder != null && holder.isUsingItem() && holder.getUseItem() == stack ? 1f : 0f);
    }

    /** Smoothstep easing, clamped to [0, 1]. */
    private static float ease(float t) {
        // Inputs below 0 give 0 and inputs above 1 give 1. In between, the curve is 3t² - 2t³, so
        // 0.25 maps to 0.15625 and 0.5 maps to 0.5.
        t = net.minecraft.util.Mth.clamp(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /**
     * The class holds only static event handlers, so no instances are ever created.
     */
    private AlroTroClient() {}
}
