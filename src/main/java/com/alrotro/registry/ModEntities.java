/*
 * Declares every entity type of the hunters_almanac namespace as a deferred entry on one shared
 * DeferredRegister, ENTITY_TYPES. Each static holder pairs a registry path with a supplier that
 * builds the EntityType from a constructor, a MobCategory, a hitbox, an eye height, fire or block
 * immunity and network tracking settings. The suppliers do not run when the class loads. They run
 * when the register, once attached to the mod event bus, handles the entity-type registration
 * event, and only after that can a holder be resolved with get(). Reading a holder's value earlier
 * throws, so other code should resolve these holders lazily.
 */
package com.alrotro.registry;

import com.alrotro.entity.BlindMinerEntity;
import com.alrotro.entity.CrawlingWraithEntity;
import com.alrotro.entity.EchoEntity;
import com.alrotro.entity.FreischutzEntity;
import com.alrotro.entity.FrozenSailorEntity;
import com.alrotro.entity.KaelEntity;
import com.alrotro.entity.MagicBulletEntity;
import com.alrotro.entity.SmokeBombEntity;
import com.alrotro.entity.SmokeCloudEntity;
import com.alrotro.entity.StainedSoldierEntity;
import com.alrotro.entity.StarGolemEntity;
import com.alrotro.entity.ValleyWolfEntity;
import com.alrotro.entity.WraithEntity;
import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessPieceEntity;
import com.alrotro.entity.chess.FallingChessPieceEntity;
import com.alrotro.entity.leviathan.LeviathanEntity;
import com.alrotro.entity.npc.ReptileMerchantEntity;
import com.alrotro.entity.puppet.MarionetteSoldierEntity;
import com.alrotro.entity.puppet.PuppetKnightEntity;
import com.alrotro.entity.puppet.PuppetKnotEntity;
import com.alrotro.entity.puppet.PuppeteerEntity;
import com.alrotro.entity.puppet.SmallMarionetteEntity;
import com.alrotro.entity.sea.GlassJellyfishEntity;
import com.alrotro.entity.sea.JellyfishEntity;
import com.alrotro.entity.sea.SeaOtterEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    /**
     * All holders below go through this one register under the hunters_almanac namespace, so every
     * path string must be unique. Registering the same path twice makes the register reject the
     * duplicate.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hunters_almanac");

    /**
     * Builder values use vanilla units. sized(width, height) is the hitbox in blocks and eyeHeight
     * is measured up from the feet. clientTrackingRange is in chunks, so 8 means clients are sent
     * this mob within 8 × 16 = 128 blocks. For example, Echo's eyes at 1.74 sit 0.21 below the top
     * of its 1.95-block box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EchoEntity>> ECHO =
            ENTITY_TYPES.register("echo", () -> EntityType.Builder.of(EchoEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(8)
                    .build("echo"));

    public static final DeferredHolder<EntityType<?>, EntityType<StainedSoldierEntity>> STAINED_SOLDIER =
            ENTITY_TYPES.register("stained_soldier", () -> EntityType.Builder.of(StainedSoldierEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f)
                    .eyeHeight(1.74f)
                    .clientTrackingRange(8)
                    .build("stained_soldier"));

    public static final DeferredHolder<EntityType<?>, EntityType<BlindMinerEntity>> BLIND_MINER =
            ENTITY_TYPES.register("blind_miner", () -> EntityType.Builder.of(BlindMinerEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.9f)
                    .eyeHeight(1.6f)
                    .clientTrackingRange(8)
                    .build("blind_miner"));

    /**
     * immuneTo adds powder snow to this type's set of immune blocks, which exempts it from the
     * vanilla checks that consult that set.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FrozenSailorEntity>> FROZEN_SAILOR =
            ENTITY_TYPES.register("frozen_sailor", () -> EntityType.Builder.of(FrozenSailorEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .eyeHeight(1.74f)
                    .immuneTo(Blocks.POWDER_SNOW)
                    .clientTrackingRange(8)
                    .build("frozen_sailor"));

    /**
     * The hitbox is 2.1 × 4.05 blocks, and the 10-chunk (160-block) tracking range keeps a mob
     * this size visible to clients from farther away than the 8-chunk mobs.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<StarGolemEntity>> STAR_GOLEM =
            ENTITY_TYPES.register("star_golem", () -> EntityType.Builder.of(StarGolemEntity::new, MobCategory.MONSTER)
                    .sized(2.1f, 4.05f)
                    .eyeHeight(3.4f)
                    .clientTrackingRange(10)
                    .build("star_golem"));

    /**
     * fireImmune keeps fire and lava from damaging Kael. Its 5.4-block box puts the eyes 0.65
     * below the top.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<KaelEntity>> KAEL =
            ENTITY_TYPES.register("kael", () -> EntityType.Builder.of(KaelEntity::new, MobCategory.MONSTER)
                    .sized(1.7f, 5.4f)
                    .eyeHeight(4.75f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build("kael"));

    public static final DeferredHolder<EntityType<?>, EntityType<WraithEntity>> WRAITH =
            ENTITY_TYPES.register("wraith", () -> EntityType.Builder.of(WraithEntity::new, MobCategory.MONSTER)
                    .sized(0.7f, 2.2f)
                    .eyeHeight(1.95f)
                    .clientTrackingRange(8)
                    .build("wraith"));

    /**
     * The box is wider than it is tall (0.9 × 0.7), so this mob fits through gaps only one block
     * high.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CrawlingWraithEntity>> CRAWLING_WRAITH =
            ENTITY_TYPES.register("crawling_wraith", () -> EntityType.Builder.of(CrawlingWraithEntity::new, MobCategory.MONSTER)
                    .sized(0.9f, 0.7f)
                    .eyeHeight(0.5f)
                    .clientTrackingRange(8)
                    .build("crawling_wraith"));

    public static final DeferredHolder<EntityType<?>, EntityType<FreischutzEntity>> FREISCHUTZ =
            ENTITY_TYPES.register("freischutz", () -> EntityType.Builder.of(FreischutzEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 2.8f)
                    .eyeHeight(2.45f)
                    .clientTrackingRange(10)
                    .build("freischutz"));

    /**
     * WATER_AMBIENT puts both jellyfish types in the water-ambient spawn group, which has its own
     * cap separate from the MONSTER count the hostile types use.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<JellyfishEntity>> JELLYFISH =
            ENTITY_TYPES.register("jellyfish", () -> EntityType.Builder.of(JellyfishEntity::new, MobCategory.WATER_AMBIENT)
                    .sized(0.8f, 0.9f)
                    .eyeHeight(0.6f)
                    .clientTrackingRange(8)
                    .build("jellyfish"));

    public static final DeferredHolder<EntityType<?>, EntityType<GlassJellyfishEntity>> GLASS_JELLYFISH =
            ENTITY_TYPES.register("glass_jellyfish", () -> EntityType.Builder.of(GlassJellyfishEntity::new, MobCategory.WATER_AMBIENT)
                    .sized(1.2f, 1.5f)
                    .eyeHeight(1.1f)
                    .clientTrackingRange(8)
                    .build("glass_jellyfish"));

    /**
     * The sea otter uses CREATURE, the passive-animal spawn category, unlike the hostile types
     * around it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SeaOtterEntity>> SEA_OTTER =
            ENTITY_TYPES.register("sea_otter", () -> EntityType.Builder.of(SeaOtterEntity::new, MobCategory.CREATURE)
                    .sized(0.7f, 0.55f)
                    .eyeHeight(0.4f)
                    .clientTrackingRange(10)
                    .build("sea_otter"));

    public static final DeferredHolder<EntityType<?>, EntityType<ValleyWolfEntity>> VALLEY_WOLF =
            ENTITY_TYPES.register("valley_wolf", () -> EntityType.Builder.of(ValleyWolfEntity::new, MobCategory.MONSTER)
                    .sized(0.9f, 1.1f)
                    .eyeHeight(0.95f)
                    .clientTrackingRange(10)
                    .build("valley_wolf"));

    /**
     * MISC keeps projectiles out of every natural spawn category. updateInterval(1) sends position
     * and motion every tick instead of the default 3, so the client copy of a fast bullet follows
     * the server path closely. The explicit <MagicBulletEntity> type argument fixes the builder's
     * generic type to the constructor reference.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MagicBulletEntity>> MAGIC_BULLET =
            ENTITY_TYPES.register("magic_bullet", () -> EntityType.Builder.<MagicBulletEntity>of(MagicBulletEntity::new, MobCategory.MISC)
                    .sized(0.4f, 0.4f)
                    .clientTrackingRange(8)
                    .updateInterval(1)
                    .build("magic_bullet"));

    /**
     * The smoke bomb is resynced only every 10 ticks, half a second at 20 ticks per second, and
     * only within 4 chunks (64 blocks), which trades smoothness for less traffic.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SmokeBombEntity>> SMOKE_BOMB =
            ENTITY_TYPES.register("smoke_bomb", () -> EntityType.Builder.<SmokeBombEntity>of(SmokeBombEntity::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build("smoke_bomb"));

    /**
     * The cloud is resent only every 40 ticks, or 2 seconds, and fireImmune keeps fire from
     * damaging it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SmokeCloudEntity>> SMOKE_CLOUD =
            ENTITY_TYPES.register("smoke_cloud", () -> EntityType.Builder.<SmokeCloudEntity>of(SmokeCloudEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .fireImmune()
                    .clientTrackingRange(8)
                    .updateInterval(40)
                    .build("smoke_cloud"));

    /**
     * The five piece types share the single ChessPieceEntity class, and each factory lambda always
     * constructs with its own fixed Kind. The explicit <ChessPieceEntity> type argument lets the
     * two-argument lambda be inferred as the builder's entity factory. Every piece syncs each tick
     * and is fire immune. Only the hitbox and eye height differ, for example the rook's 1.1 × 1.8
     * box with eyes at 1.0.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ChessPieceEntity>> CHESS_PAWN =
            ENTITY_TYPES.register("chess_pawn", () -> EntityType.Builder.<ChessPieceEntity>of(
                    (type, level) -> new ChessPieceEntity(type, level, ChessPieceEntity.Kind.PAWN), MobCategory.MONSTER)
                    .sized(0.9f, 1.6f).eyeHeight(1.3f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("chess_pawn"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChessPieceEntity>> CHESS_KNIGHT =
            ENTITY_TYPES.register("chess_knight", () -> EntityType.Builder.<ChessPieceEntity>of(
                    (type, level) -> new ChessPieceEntity(type, level, ChessPieceEntity.Kind.KNIGHT), MobCategory.MONSTER)
                    .sized(1.0f, 2.0f).eyeHeight(1.7f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("chess_knight"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChessPieceEntity>> CHESS_BISHOP =
            ENTITY_TYPES.register("chess_bishop", () -> EntityType.Builder.<ChessPieceEntity>of(
                    (type, level) -> new ChessPieceEntity(type, level, ChessPieceEntity.Kind.BISHOP), MobCategory.MONSTER)
                    .sized(0.9f, 2.2f).eyeHeight(1.5f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("chess_bishop"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChessPieceEntity>> CHESS_ROOK =
            ENTITY_TYPES.register("chess_rook", () -> EntityType.Builder.<ChessPieceEntity>of(
                    (type, level) -> new ChessPieceEntity(type, level, ChessPieceEntity.Kind.ROOK), MobCategory.MONSTER)
                    .sized(1.1f, 1.8f).eyeHeight(1.0f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("chess_rook"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChessPieceEntity>> CHESS_QUEEN =
            ENTITY_TYPES.register("chess_queen", () -> EntityType.Builder.<ChessPieceEntity>of(
                    (type, level) -> new ChessPieceEntity(type, level, ChessPieceEntity.Kind.QUEEN), MobCategory.MONSTER)
                    .sized(0.9f, 2.4f).eyeHeight(2.0f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("chess_queen"));
    /**
     * The king has its own class and a 1.6 × 4.2 box, larger than any of the shared-class pieces
     * above.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BlackKingEntity>> BLACK_KING =
            ENTITY_TYPES.register("black_king", () -> EntityType.Builder.of(BlackKingEntity::new, MobCategory.MONSTER)
                    .sized(1.6f, 4.2f).eyeHeight(3.0f).fireImmune().clientTrackingRange(10).updateInterval(1)
                    .build("black_king"));

    /**
     * No eyeHeight is set here, so the builder's default eye height applies. The piece is resynced
     * every 20 ticks, once a second.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FallingChessPieceEntity>> FALLING_CHESS_PIECE =
            ENTITY_TYPES.register("falling_chess_piece", () -> EntityType.Builder.of(
                            FallingChessPieceEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f).fireImmune().clientTrackingRange(8).updateInterval(20)
                    .build("falling_chess_piece"));

    /**
     * This is the widest hitbox registered here, 5.5 × 4.5 blocks. Its 16-chunk (256-block)
     * tracking range lets clients receive the leviathan long before it is close. Unlike the other
     * entries, build is given the namespaced id string.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LeviathanEntity>> LEVIATHAN =
            ENTITY_TYPES.register("leviathan", () -> EntityType.Builder.of(LeviathanEntity::new, MobCategory.MONSTER)
                    .sized(5.5f, 4.5f)
                    .eyeHeight(2.6f)
                    .clientTrackingRange(16)
                    .updateInterval(1)
                    .fireImmune()
                    .build("hunters_almanac:leviathan"));

    /**
     * The puppeteer and the puppet knight both sync every tick and are fire immune, unlike the two
     * marionette types below.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PuppeteerEntity>> PUPPETEER =
            ENTITY_TYPES.register("puppeteer", () -> EntityType.Builder.of(
                            PuppeteerEntity::new, MobCategory.MONSTER)
                    .sized(0.7f, 2.4f).eyeHeight(2.1f).fireImmune().clientTrackingRange(10)
                    .updateInterval(1).build("puppeteer"));

    /**
     * At 6.0 blocks, the puppet knight has the tallest box registered here, and it is tracked out
     * to 12 chunks (192 blocks).
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PuppetKnightEntity>> PUPPET_KNIGHT =
            ENTITY_TYPES.register("puppet_knight", () -> EntityType.Builder.of(
                            PuppetKnightEntity::new, MobCategory.MONSTER)
                    .sized(2.0f, 6.0f).eyeHeight(5.4f).fireImmune().clientTrackingRange(12)
                    .updateInterval(1).build("puppet_knight"));

    /**
     * noSave keeps knot entities out of chunk saves, so none of them survives a chunk unload or a
     * world reload, and any knots must be created again afterward. MISC keeps the type out of
     * natural spawning.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PuppetKnotEntity>> PUPPET_KNOT =
            ENTITY_TYPES.register("puppet_knot", () -> EntityType.Builder.of(
                            PuppetKnotEntity::new, MobCategory.MISC)
                    .sized(0.6f, 0.6f).fireImmune().noSave().clientTrackingRange(12)
                    .updateInterval(1).build("puppet_knot"));

    /**
     * The marionette soldier and the small marionette keep the builder's default update interval
     * and can take fire damage.
     */
    public static final DeferredHolder<EntityType<?>,
            EntityType<MarionetteSoldierEntity>> MARIONETTE_SOLDIER =
            ENTITY_TYPES.register("marionette_soldier", () -> EntityType.Builder.of(
                            MarionetteSoldierEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.9f).eyeHeight(1.7f).clientTrackingRange(8)
                    .build("marionette_soldier"));

    public static final DeferredHolder<EntityType<?>,
            EntityType<SmallMarionetteEntity>> SMALL_MARIONETTE =
            ENTITY_TYPES.register("small_marionette", () -> EntityType.Builder.of(
                            SmallMarionetteEntity::new, MobCategory.MONSTER)
                    .sized(0.5f, 1.0f).eyeHeight(0.85f).clientTrackingRange(8)
                    .build("small_marionette"));

    /**
     * MISC keeps the merchant out of the natural spawn categories that count toward mob caps.
     */
    public static final DeferredHolder<EntityType<?>,
            EntityType<ReptileMerchantEntity>> REPTILE_MERCHANT =
            ENTITY_TYPES.register("reptile_merchant", () -> EntityType.Builder.of(
                            ReptileMerchantEntity::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).eyeHeight(1.62f).clientTrackingRange(10)
                    .build("reptile_merchant"));

    /**
     * The constructor is private because the class only holds static registrations and cannot be
     * instantiated from outside.
     */
    private ModEntities() {}
}
