/*
 * Runs a boss mob as a scripted state machine. The integer state and phase live in synced entity
 * data: the server advances them each tick in serverStep, and the client reads the same values in
 * clientEffects to draw telegraphs, rings, slash waves and camera shakes timed by the age of the
 * current state. The wake trigger, the arena and the echo spawn spots are measured in a frame
 * fixed at the spawn point and spawn yaw, while body facing comes from a synced target yaw that
 * both sides apply in tick. A player entering the trigger volume starts a timed cutscene, which
 * sends a packet to every viewer and records them in a static protection map; after it, the fight
 * machine picks attacks by distance and a random roll. Health thresholds force the phase
 * transitions, and lethal damage in phase three starts a 100-tick collapse that rolls the loot
 * table itself before discarding the entity.
 */
package com.alrotro.entity;

import com.alrotro.AlroTro;
import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.almanac.BossAdvancements;
import com.alrotro.network.KaelCutscenePayload;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Scripted throne boss. Kneels until a player enters the hall, plays a wake
 * cutscene for everyone nearby, then fights in three health phases.
 *
 * Phases (by health fraction):
 *   1 — cleave, sweep and charge.
 *   2 — adds the shockwave; the transition summons two echoes.
 *   3 — adds the slash wave, charges twice and shortens all timings.
 */
public class KaelEntity extends Monster {

    // states
    public static final int KNEEL      = 0;   // kneeling at the throne, dormant
    public static final int RISE       = 1;   // standing up
    public static final int TURN       = 2;   // turning toward the viewers
    public static final int STAND      = 3;   // fighting, between attacks
    public static final int CLEAVE     = 4;   // heavy overhead slam
    public static final int SWEEP      = 5;   // two wide sweeps
    public static final int CHARGE_WIND = 6;  // locking onto the charge line
    public static final int CHARGE     = 7;   // charging across the hall
    public static final int STUCK      = 8;   // stuck after charging into a wall — takes extra damage
    public static final int RECOVER    = 9;   // winded after a charge
    public static final int SHOCKWAVE  = 10;  // ground slam sending out expanding rings
    public static final int SLASH      = 11;  // travelling slash wave
    public static final int PHASE      = 12;  // phase two transition
    public static final int ROAR       = 13;  // phase three transition
    public static final int DYING      = 14;  // collapse before the loot drops

    // cutscene timing, in cutscene ticks
    public static final int RISE_AT     = 90;
    public static final int RISE_TICKS  = 45;
    public static final int TURN_AT     = 135;
    public static final int TURN_TICKS  = 30;
    /**
     * TURN_AT equals RISE_AT + RISE_TICKS (90 + 45 = 135), and tickCutscene switches to STAND at
     * TURN_AT + TURN_TICKS = 165, so the body stands for the last 55 of the 220 cutscene ticks
     * before the first attack cooldown starts.
     */
    public static final int CUTSCENE_TICKS = 220;

    // attack timings, in ticks (shortened in phase three by scaled())
    public static final int CLEAVE_WIND   = 20; // raise to the top of the swing
    /**
     * Only the wind-up is passed through scaled(); the hit delay and recovery stay fixed. Phase
     * one hits on tick 22 and ends on tick 40; phase three winds for 15, hits on 17 and ends on
     * 35.
     */
    public static final int CLEAVE_HIT_DELAY = 2;
    public static final int CLEAVE_RECOVER = 18;
    public static final int SWEEP_WIND    = 14;
    /**
     * In phase one the swings land on ticks 14 and 32 and the attack ends on 46. In phase three,
     * scaled(14) = 11 and scaled(18) = 14, so the swings land on 11 and 25 and the attack ends on
     * 39.
     */
    public static final int SWEEP_GAP     = 18; // between the two swings
    public static final int SWEEP_RECOVER = 14;

    /**
     * The first wind-up of a chain uses 20 ticks; each further charge in a phase-three chain uses
     * 10. After scaling, these are 15 and 8 ticks.
     */
    public static final int CHARGE_WIND_TICKS = 20;
    public static final int CHARGE_WIND_AGAIN = 10;

    /**
     * ROAR_TICKS is compared against unscaled stateTicks in tickRoar. The collapse length is
     * checked both by tickDying and, one tick earlier, by the client shake at age 99.
     */
    public static final int ROAR_TICKS = 30;
    public static final int DYING_TICKS = 100; // 5 s collapse

    // slash wave travel
    private static final double SLASH_SPEED = 1.0;
    /**
     * SLASH_RANGE both removes a wave once its centre distance reaches 16 and sets the full length
     * of the client warning lanes.
     */
    private static final double SLASH_RANGE = 16.0; // blocks

    // structure whose bounds pick the cutscene viewers
    public static final ResourceKey<Structure> KINGDOM_RUINS =
            ResourceKey.create(Registries.STRUCTURE, AlroTro.id("kingdom_ruins"));

    // ── trigger volume, in the home frame ──
    private static final double TRIGGER_BACK  = 16.0;
    /**
     * Used by findIntruder in the home frame. A player counts from 16 blocks behind home (negative
     * forward) to 4 in front, within 22 either side, and from 2 below to 10 above the home height.
     */
    private static final double TRIGGER_FRONT = 4.0;
    private static final double TRIGGER_SIDE  = 22.0;
    private static final double TRIGGER_BELOW = 2.0;    // below throne floor
    private static final double TRIGGER_ABOVE = 10.0;   // above throne floor

    // ── arena bounds, in the home frame ──
    private static final double ARENA_SIDE  = 22.0;
    /**
     * Checked by inArena: |right| ≤ 22, from 22.5 behind to 6.5 in front, and, fixed in that
     * method, from 3 below to 12 above home. It bounds target choice and stops charges before the
     * walls.
     */
    private static final double ARENA_BACK  = 22.5;
    private static final double ARENA_FRONT = 6.5;

    // viewer range around home when the ruins can't be found
    private static final double FALLBACK_RANGE = 96.0;

    // particle tints
    private static final Vector3f PINK   = new Vector3f(1.0f, 0.55f, 0.85f);
    /**
     * The colour vectors are shared by reference across every particle option built from them,
     * both in these constants and inline in the server effects.
     */
    private static final Vector3f VIOLET = new Vector3f(0.62f, 0.32f, 0.85f);
    private static final Vector3f WARN   = new Vector3f(1.0f, 0.18f, 0.32f);
    private static final Vector3f SHADOW = new Vector3f(0.22f, 0.08f, 0.30f);

    /** Camera shake hook (position, strength); a no-op unless replaced on the client. */
    public static BiConsumer<Vec3, Float> clientShake = (pos, strength) -> {};

    // ── synced data ──
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(KaelEntity.class, EntityDataSerializers.INT);
    /**
     * All four values are written only on the server and read on both sides. State and phase
     * choose the client effects, and the two yaws let facingYaw produce the same facing on client
     * and server.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(KaelEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_HOME_YAW =
            SynchedEntityData.defineId(KaelEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_TARGET_YAW =
            SynchedEntityData.defineId(KaelEntity.class, EntityDataSerializers.FLOAT);

    /** Players shown the wake cutscene, mapped to the game time their protection ends. */
    private static final Map<UUID, Long> PROTECTED = new HashMap<>();

    // ── server-side combat state ──
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            getDisplayName(), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.NOTCHED_10)
            .setDarkenScreen(true);

    /**
     * Null until initHome runs from finalizeSpawn, from the first server tick, or from a saved
     * HomeX. homeLocal, homeWorld, findIntruder and collectViewers dereference it, so they run
     * only after tick has filled it in.
     */
    @Nullable private Vec3 home;          // spawn position at the throne
    /**
     * Reset to 0 by setState and incremented at the start of serverStep before dispatch. A state
     * set during one step is therefore first handled with stateTicks 1 on the next.
     */
    private int stateTicks;               // age of the current state
    /**
     * -1 means no cutscene. startCutscene sets it to 0, tickCutscene counts it up each server
     * tick, and tickCutscene sets it back to -1 at CUTSCENE_TICKS.
     */
    private int cutsceneTicks = -1;       // only while the cutscene plays
    /**
     * Counted down only by tickIdle, and only on ticks when a target exists. endAttack and the
     * transition ends overwrite it.
     */
    private int attackCooldown = 30;      // ticks until the next attack may start
    /**
     * Reset to 0 whenever tickIdle finds a target. At 300 the fight resets, and above 300 he walks
     * home.
     */
    private int noTargetTicks;            // ticks without a target in the arena
    private Vec3 chargeDir = Vec3.ZERO;   // locked charge direction
    /**
     * Grows by CHARGE_SPEED each charge tick. With 0.85 per tick, 17 ticks give 14.45 ≥ 14, so the
     * distance limit usually ends a run one tick before CHARGE_MAX_TICKS.
     */
    private double chargeDistance;
    /**
     * Unscaled wind length for the current CHARGE_WIND, set by beginChargeWind; tickChargeWind
     * scales it by phase.
     */
    private int chargeWindTicks = CHARGE_WIND_TICKS;
    /**
     * Set to 1, or 2 in phase three, by startCharge and decremented at the end of each run. impact
     * zeroes it, so a wall hit ends a chain.
     */
    private int chargesLeft;              // charges remaining in the current chain
    private int attacksSinceCharge;       // forces a charge after four other attacks
    /**
     * strike adds to this set to allow one hit per player per attack. It is cleared by
     * beginAttack, at each sweep swing, at the start of each charge run, and before each player in
     * the phase-two burst.
     */
    private final Set<UUID> hitThisAttack = new HashSet<>();
    /**
     * Server rings are advanced by tickRings at the top of every serverStep, whatever the state. A
     * ring therefore keeps expanding after the shockwave attack has ended, until resetFight or die
     * clears the list.
     */
    private final List<Ring> rings = new ArrayList<>();
    private final List<SlashWave> waves = new ArrayList<>();
    /**
     * Impact counts per pillar, keyed as in impact. The map is not written by
     * addAdditionalSaveData, so counts start over after a reload.
     */
    private final Map<Long, Integer> pillarHits = new HashMap<>();

    /** The killing source, kept until the collapse ends for loot and the kill record. */
    @Nullable private DamageSource deathSource;

    // ── client-side state ──
    private int clientStateStart;
    /**
     * Client copies, created by clientEffects at the state ages where the server creates its rings
     * and waves, and advanced by drawRings and drawWaves with the same speeds and limits.
     */
    private final List<Ring> clientRings = new ArrayList<>();
    private final List<SlashWave> clientWaves = new ArrayList<>();

    // pose buffers for the renderer
    public final float[] animFrom = new float[31];
    public final float[] animLast = new float[31];
    public int animState = -1;

    // Pre-built particle options for the client effects.
    private static final DustParticleOptions AURA_SHADOW = new DustParticleOptions(SHADOW, 2.4f);
    /**
     * Built once so the per-tick client loops reuse the same option objects for every particle
     * they add.
     */
    private static final DustParticleOptions AURA_PINK = new DustParticleOptions(PINK, 1.0f);
    private static final DustParticleOptions CHARGE_DUST = new DustParticleOptions(PINK, 1.2f);
    private static final DustParticleOptions CHARGE_TRAIL = new DustParticleOptions(PINK, 1.3f);
    private static final DustParticleOptions SLASH_GATHER = new DustParticleOptions(PINK, 1.5f);
    private static final DustParticleOptions SHOCK_GATHER = new DustParticleOptions(PINK, 2.0f);
    private static final DustParticleOptions WARN_EDGE = new DustParticleOptions(WARN, 1.3f);
    private static final DustParticleOptions WARN_FILL = new DustParticleOptions(WARN, 2.0f);
    private static final DustParticleOptions WARN_SLASH = new DustParticleOptions(WARN, 1.2f);
    private static final DustParticleOptions RING_DUST = new DustParticleOptions(PINK, 0.9f);
    private static final DustParticleOptions WAVE_DUST = new DustParticleOptions(PINK, 2.6f);
    private static final DustParticleOptions WAVE_CORE = new DustParticleOptions(
            new Vector3f(1.0f, 0.88f, 0.96f), 1.6f);

    /**
     * Starts hidden and persistent. The boss bar is made visible by the cutscene's stand or by
     * loading an awake save, and xpReward is paid out manually by dropRewards.
     */
    public KaelEntity(EntityType<? extends KaelEntity> type, Level level) {
        super(type, level);
        this.xpReward = 100;
        this.bossEvent.setVisible(false);
        this.setPersistenceRequired();
    }

    /**
     * Knockback resistance 1.0 fully cancels vanilla knockback, and the step height lets
     * navigation climb single blocks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 240.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.STEP_HEIGHT, 1.0); // steps up full blocks
    }

    // Phase three shortens timings by a quarter.
    public static int scaled(int base, int phase) {
        // Math.round on the float product gives 20 → 15, 18 → 14 (13.5 rounds up), 16 → 12, 14 →
        // 11 and 12 → 9. Phases one and two return the base unchanged.
        return phase >= 3 ? Math.round(base * 0.75f) : base;
    }

    // ─── synced state ──────────────────────────────────────────────────────────

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A freshly created entity is kneeling in phase one; both yaws stay 0 until initHome or a
        // load sets them.
        builder.define(DATA_STATE, KNEEL);
        builder.define(DATA_PHASE, 1);
        builder.define(DATA_HOME_YAW, 0f);
        builder.define(DATA_TARGET_YAW, 0f);
    }

    public int getState() { return this.entityData.get(DATA_STATE); }

    /**
     * Every state change restarts the server tick count; on the client the same change moves
     * clientStateStart through onSyncedDataUpdated.
     */
    private void setState(int state) {
        this.entityData.set(DATA_STATE, state);
        this.stateTicks = 0;
    }

    public int getPhase() { return this.entityData.get(DATA_PHASE); }

    /**
     * The phase is synced for client effects; the bar colour and fog are server-side boss bar
     * settings, so they are updated together with it.
     */
    private void setPhase(int phase) {
        this.entityData.set(DATA_PHASE, phase);
        this.bossEvent.setColor(phase >= 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.PINK);
        this.bossEvent.setCreateWorldFog(phase >= 3);
    }

    public float getHomeYaw() { return this.entityData.get(DATA_HOME_YAW); }

    public float getTargetYaw() { return this.entityData.get(DATA_TARGET_YAW); }

    /** Yaw the body faces; during TURN it is eased toward from the home yaw. */
    private void setTargetYaw(float yaw) { this.entityData.set(DATA_TARGET_YAW, yaw); }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Records the local tick at which a new state value arrived, so client effects can compute
        // how long the state has run without a synced counter.
        if (DATA_STATE.equals(key)) {
            // client-side start tick of the current state
            this.clientStateStart = this.tickCount;
        }
    }

    /** Age of the current state, given the render age in ticks — see {@link #clientStateStart}. */
    public float stateAge(float ageInTicks) {
        // Given a partial-tick render age, this returns a fractional age of the current state for
        // smooth animation between ticks.
        return ageInTicks - this.clientStateStart;
    }

    // ─── lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData groupData) {
        // Home and its yaw are taken from the spawn position before vanilla spawn finalisation
        // runs.
        initHome();
        this.setPersistenceRequired();
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    private void initHome() {
        // Home yaw, target yaw, body yaw and head yaw all start equal, so facingYaw gives the same
        // answer in every state until a turn is requested.
        this.home = this.position();
        float yaw = this.getYRot();
        this.entityData.set(DATA_HOME_YAW, yaw);
        this.setTargetYaw(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only a flag is saved, not the exact state or cutscene progress. Any non-kneeling state,
        // including a cutscene in progress or the collapse, is restored as STAND by
        // readAdditionalSaveData.
        tag.putBoolean("Awake", this.getState() != KNEEL);
        tag.putInt("Phase", this.getPhase());
        tag.putFloat("HomeYaw", this.getHomeYaw());
        tag.putFloat("TargetYaw", this.getTargetYaw());
        if (this.home != null) {
            tag.putDouble("HomeX", this.home.x);
            tag.putDouble("HomeY", this.home.y);
            tag.putDouble("HomeZ", this.home.z);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // The yaws are read only when a home was saved; otherwise initHome sets home and yaws from
        // the current position on the first server tick.
        if (tag.contains("HomeX")) {
            this.home = new Vec3(tag.getDouble("HomeX"), tag.getDouble("HomeY"), tag.getDouble("HomeZ"));
            this.entityData.set(DATA_HOME_YAW, tag.getFloat("HomeYaw"));
            this.setTargetYaw(tag.getFloat("TargetYaw"));
        }
        // The max keeps a missing or zero phase from producing phase 0, which no threshold check
        // handles.
        if (tag.contains("Phase")) this.setPhase(Math.max(1, tag.getInt("Phase")));
        if (tag.getBoolean("Awake")) {
            this.setState(STAND); // resume fighting after a reload
            this.bossEvent.setVisible(true);
        }
        // The bar was built in the field initializer before the loaded custom name existed, so its
        // title is refreshed here.
        if (this.hasCustomName()) this.bossEvent.setName(this.getDisplayName());
    }

    @Override
    protected void registerGoals() {
        // all behaviour is scripted in tick()
    }

    @Override
    public void tick() {
        // Vanilla movement and AI run first; the scripted yaw is applied after the server step and
        // the client effects so it overrides any rotation vanilla code set this tick.
        super.tick();
        if (!this.level().isClientSide) {
            // Covers an entity that reached the world without finalizeSpawn and without a saved
            // home: its position on the first server tick becomes home.
            if (this.home == null) this.initHome();
            serverStep((ServerLevel) this.level());
        } else {
            clientEffects();
        }
        // The body always faces the scripted yaw.
        float yaw = facingYaw();
        // Pitch is pinned to 0 and body, head and rotation all share one yaw, so the model always
        // looks straight along its scripted facing.
        this.setYRot(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
        this.setXRot(0f);
    }

    private float facingYaw() {
        // KNEEL and RISE hold the home yaw, TURN eases from home to target, and every other state
        // uses the target yaw directly.
        float home = this.getHomeYaw();
        float target = this.getTargetYaw();
        int state = this.getState();
        if (state == KNEEL || state == RISE) return home;
        if (state == TURN) {
            // The client measures time since it saw the state change and the server uses
            // stateTicks, so both sides ease at the same rate without a synced counter.
            float t = this.level().isClientSide ? (float) (this.tickCount - this.clientStateStart) : (float) this.stateTicks;
            t = Mth.clamp(t / TURN_TICKS, 0f, 1f);
            // Smoothstep 3t² − 2t³: a third of the way through the turn (t = 10 of 30) gives 0.111
            // × 2.333 ≈ 0.26 of the angle, and halfway gives exactly 0.5.
            t = t * t * (3f - 2f * t);
            return home + Mth.wrapDegrees(target - home) * t;
        }
        return target;
    }

    private void serverStep(ServerLevel level) {
        // Counting happens before any handler runs, so handlers compare against 1-based ticks
        // within their state.
        this.stateTicks++;
        // Rings and waves advance before the state checks, so they keep moving and hitting during
        // transitions and the collapse.
        tickRings(level);
        tickWaves(level);
        // Updated every server tick; tickDying later forces it to 0 while health is held at 1.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        // Kneeling: check the hall every five ticks and start the cutscene for the first intruder.
        int state = this.getState();
        // While kneeling and no cutscene runs, only the intruder check happens, and the fight
        // machine and phase checks are skipped.
        if (state == KNEEL && this.cutsceneTicks < 0) {
            // findIntruder loops over every player, so it runs only on ticks divisible by 5; a
            // player can stand in the hall for up to 4 ticks unnoticed.
            if (this.tickCount % 5 == 0 && findIntruder() != null) {
                startCutscene(level);
            }
            return;
        }

        // the cutscene runs on its own clock, outside the fight machine
        if (this.cutsceneTicks >= 0) {
            // While the cutscene runs, any state other than STAND returns here. Once tickCutscene
            // sets STAND at tick 165, the step falls through and tickIdle only tracks the nearest
            // player until the cutscene ends.
            tickCutscene(level);
            if (this.getState() != STAND) return; // cutscene still owns the body
        }

        // Phase transitions block the fight machine until they complete.
        if (state != PHASE && state != ROAR && state != DYING) {
            // Skipped during the transition and collapse states so a running transition is not
            // restarted.
            float hp = this.getHealth() / this.getMaxHealth();
            // The thresholds sit just above the 0.6 and 0.3 floors that hurt and die clamp health
            // to, so health set to exactly 60% or 30% of max still passes the ≤ test despite float
            // rounding in the division.
            if (this.getPhase() == 1 && hp <= 0.60010004f) { startPhaseTwo(level); return; }
            if (this.getPhase() == 2 && hp <= 0.3001f) { startPhaseThree(level); return; }
        }

        // Reads the state fresh because tickCutscene may have changed it this tick. KNEEL, RISE
        // and TURN never reach here while the cutscene runs, and fall to the empty default
        // otherwise.
        switch (this.getState()) {
            case STAND       -> tickIdle(level);
            case CLEAVE      -> tickCleave(level);
            case SWEEP       -> tickSweep(level);
            case CHARGE_WIND -> tickChargeWind(level);
            case CHARGE      -> tickCharge(level);
            case STUCK       -> tickStuck(level);
            // A recovery has no body of its own: after 20 ticks it returns to STAND with the
            // phase's attack cooldown.
            case RECOVER     -> { if (this.stateTicks >= RECOVER_TICKS) endAttack(); }
            case SHOCKWAVE   -> tickShockwave(level);
            case SLASH       -> tickSlash(level);
            case PHASE       -> tickPhaseTwo(level);
            case ROAR        -> tickRoar(level);
            case DYING       -> tickDying(level);
            default -> { }
        }
    }

    // ─── wake cutscene ─────────────────────────────────────────────────────────

    /** Wake cutscene: rise, turn toward the viewers, then stand and reveal the boss bar. */
    private void tickCutscene(ServerLevel level) {
        // The cutscene clock is separate from stateTicks, which setState resets at each stage; the
        // stages trigger on exact counts, so each fires once.
        this.cutsceneTicks++;

        // Tick 90: RISE starts, and facingYaw still holds the home yaw.
        if (this.cutsceneTicks == RISE_AT) {
            this.setState(RISE);
            sound(SoundEvents.GRINDSTONE_USE, 1.4f, 0.50f);
            sound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 2.0f, 0.60f);
        } else if (this.cutsceneTicks == TURN_AT) {
            this.setState(TURN);
            sound(SoundEvents.ARMOR_EQUIP_IRON.value(), 2.0f, 0.50f);
        } else if (this.cutsceneTicks == TURN_AT + TURN_TICKS) {
            // Tick 165: TURN's 30-tick ease is complete, the fight state begins and the boss bar
            // appears, though tickIdle holds attacks until tick 220.
            this.setState(STAND);
            this.bossEvent.setVisible(true);
            sound(SoundEvents.RAVAGER_ROAR, 1.6f, 0.55f);
            sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 2.0f, 0.50f);
        }

        // At tick 220 the clock stops. From the next step, tickIdle targets and attacks after a
        // 30-tick cooldown.
        if (this.cutsceneTicks >= CUTSCENE_TICKS) {
            this.cutsceneTicks = -1;
            // Reset here because tickIdle did not count it down during the cutscene's STAND
            // stretch.
            this.attackCooldown = 30;
            // brief darkness for players close by
            darkenNearby(level, 70);
        }
    }

    // ─── geometry helpers ──────────────────────────────────────────────────────

    /** Position relative to home in the home-yaw frame: x = right, y = up, z = forward. */
    private Vec3 homeLocal(Vec3 pos) {
        // Builds a 2×2 rotation from the home yaw. Example with home yaw 0: forward is +z and
        // right is −x, so a point 5 blocks at +z maps to (0, 0, 5) and a point 3 blocks at −x maps
        // to (3, 0, 0).
        double yaw = this.getHomeYaw() * Mth.DEG_TO_RAD;
        double m00 = -Math.sin(yaw), m02 = Math.cos(yaw);   // forward = (-sin, cos)
        double m20 = -Math.cos(yaw), m22 = -Math.sin(yaw);  // right   = (-cos, -sin)
        // Requires home to be set; both the trigger and arena tests rely on initHome having run.
        Vec3 rel = pos.subtract(this.home);
        return new Vec3(rel.x * m20 + rel.z * m22, rel.y, rel.x * m00 + rel.z * m02);
    }

    /** World position from a home-frame offset. */
    private Vec3 homeWorld(double right, double up, double forward) {
        // The transpose of the homeLocal rotation, which inverts it because the rows are unit and
        // orthogonal. homeWorld(right, up, forward) fed into homeLocal gives back (right, up,
        // forward).
        double yaw = this.getHomeYaw() * Mth.DEG_TO_RAD;
        double m00 = -Math.sin(yaw), m02 = Math.cos(yaw);
        double m20 = -Math.cos(yaw), m22 = -Math.sin(yaw);
        return this.home.add(
                right * m20 + forward * m00,
                up,
                right * m22 + forward * m02);
    }

    private boolean inArena(Vec3 pos) {
        Vec3 local = this.homeLocal(pos);
        // Negative local z is behind home, so the first two z tests allow from 22.5 behind to 6.5
        // in front.
        return Math.abs(local.x) <= ARENA_SIDE && -local.z <= ARENA_BACK && local.z <= ARENA_FRONT
                && local.y >= -3.0 && local.y <= 12.0;
    }

    /** First living, non-spectator player inside the trigger volume, or {@code null}. */
    @Nullable
    private Player findIntruder() {
        // Returns the first qualifying player in the level's player order, not the nearest one.
        for (Player player : this.level().players()) {
            if (player.isSpectator() || !player.isAlive()) continue;
            // A cheap squared-distance prefilter (40 blocks) before the rotation into the home
            // frame.
            if (player.distanceToSqr(this.home) > 40.0 * 40.0) continue;
            Vec3 local = this.homeLocal(player.position());
            double back = -local.z;
            // back is positive behind home; a player in front of home gives a negative back, which
            // must not be below −4.
            if (back > TRIGGER_BACK || back < -TRIGGER_FRONT) continue;
            if (Math.abs(local.x) > TRIGGER_SIDE) continue;
            if (local.y < -TRIGGER_BELOW || local.y > TRIGGER_ABOVE) continue;
            return player;
        }
        return null;
    }

    /** Players inside the ruins' bounds, or within the fallback range of home when the ruins aren't found. */
    private List<ServerPlayer> collectViewers(ServerLevel level) {
        // Falls back to INVALID_START when the structure key is missing from the registry or no
        // piece of it covers the boss's block position; the isValid test below then selects the
        // range check.
        StructureStart ruins = StructureStart.INVALID_START;
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        Structure kingdom = structures.get(KINGDOM_RUINS);
        if (kingdom != null) {
            ruins = level.structureManager().getStructureWithPieceAt(this.blockPosition(), kingdom);
        }

        List<ServerPlayer> viewers = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive()) continue;
            boolean witnessed;
            // Box bounds are block coordinates, so max + 1 includes the whole last block.
            // Vertically, a player counts from 8 below to 48 above the structure bounds.
            if (ruins.isValid()) {
                BoundingBox box = ruins.getBoundingBox();
                witnessed = player.getX() >= box.minX() && player.getX() < box.maxX() + 1
                        && player.getZ() >= box.minZ() && player.getZ() < box.maxZ() + 1
                        && player.getY() >= box.minY() - 8 && player.getY() <= box.maxY() + 48;
            } else {
                // Without the ruins, every living non-spectator player within 96 blocks of home
                // becomes a viewer.
                witnessed = player.distanceToSqr(this.home) <= FALLBACK_RANGE * FALLBACK_RANGE;
            }
            if (witnessed) viewers.add(player);
        }
        return viewers;
    }

    // ─── engage: wake, turn and ready ──────────────────────────────────────────

    /** Starts the cutscene: picks the turn yaw, protects and notifies every viewer. */
    private void startCutscene(ServerLevel level) {
        // Viewers receive the cutscene packet and the protection, but only those within 32 blocks
        // of home affect the turn direction.
        List<ServerPlayer> viewers = collectViewers(level);

        // Turn toward the average position of viewers within 32 blocks; default is a half turn.
        Vec3 focus = Vec3.ZERO;
        // Sums positions for an average; n counts only the nearby viewers.
        int n = 0;
        for (ServerPlayer player : viewers) {
            if (player.distanceToSqr(this.home) <= 32.0 * 32.0) {
                focus = focus.add(player.position());
                n++;
            }
        }
        // Default is a half turn from home. It is also kept when the average viewer lands within 1
        // block of home, where yawTo would give an unstable angle.
        float targetYaw = this.getHomeYaw() + 180f;
        if (n > 0) {
            focus = focus.scale(1.0 / n);
            if (focus.distanceToSqr(this.home) > 1.0) {
                targetYaw = yawTo(this.home, focus);
            }
        }
        // Normalises the target to within 180° of home so TURN eases the short way. Home 170 with
        // a raw target of −170 gives 170 + wrap(−340) = 170 + 20 = 190, a 20° turn instead of
        // 340°.
        targetYaw = this.getHomeYaw() + Mth.wrapDegrees(targetYaw - this.getHomeYaw());
        this.setTargetYaw(targetYaw);
        this.cutsceneTicks = 0;
        // Protection lasts the 220-tick cutscene plus 10 ticks, counted from the game time at the
        // start.
        long until = level.getGameTime() + CUTSCENE_TICKS + 10L;

        // One packet instance, carrying the boss id, home position and both yaws, is sent to every
        // viewer.
        KaelCutscenePayload packet = new KaelCutscenePayload(this.getId(),
                this.home.x, this.home.y, this.home.z, this.getHomeYaw(), targetYaw);
        for (ServerPlayer player : viewers) {
            // The map is static, so it is shared by every boss instance and keyed only by player
            // UUID; a later cutscene overwrites the earlier end time.
            PROTECTED.put(player.getUUID(), until);
            PacketDistributor.sendToPlayer(player, packet);
        }

        sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 2.5f, 0.40f);
        sound(SoundEvents.BEACON_AMBIENT, 2.0f, 0.60f);
    }

    /** Forgets all cutscene protection. */
    public static void clearAll() {
        PROTECTED.clear();
    }

    /** Whether the player is still inside the protection window of a cutscene they were shown. */
    public static boolean isCutsceneProtected(ServerPlayer player) {
        // Expired entries are removed lazily when queried; entries for players who are never
        // queried again stay until clearAll.
        Long until = PROTECTED.get(player.getUUID());
        if (until == null) return false;
        // Compares against the player's own level time, so the end time is meaningful only when
        // that matches the level where the cutscene started.
        if (player.serverLevel().getGameTime() > until) {
            PROTECTED.remove(player.getUUID());
            return false;
        }
        return true;
    }

    private static float yawTo(Vec3 from, Vec3 to) {
        // Converts atan2 of (dz, dx) to degrees and subtracts 90 to match forward() = (−sin, cos).
        // A point at +z gives 90 − 90 = 0, and a point at +x gives 0 − 90 = −90, where forward()
        // is (1, 0, 0).
        return (float) (Mth.atan2(to.z - from.z, to.x - from.x) * 180.0 / Mth.PI) - 90.0f;
    }

    // ─── movement + aiming ─────────────────────────────────────────────────────

    private void turnToward(Vec3 point, float degreesPerTick) {
        // Moves the target yaw by at most degreesPerTick toward the point. Target 0 with the point
        // at yaw 90 and a limit of 10 gives 10, and it takes 9 ticks to face it.
        float target = this.getTargetYaw();
        float diff = Mth.wrapDegrees(yawTo(this.position(), point) - target);
        float step = Mth.clamp(diff, -degreesPerTick, degreesPerTick);
        // Steps of 0.01° or less are skipped, so a settled facing is not rewritten each tick.
        if (Math.abs(step) > 0.01f) this.setTargetYaw(Mth.wrapDegrees(target + step));
    }

    private Vec3 forward() {
        // The same forward and right axes as the home frame, but taken from the current target
        // yaw.
        float rad = this.getTargetYaw() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private Vec3 right() {
        float rad = this.getTargetYaw() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.cos(rad), 0, -Mth.sin(rad));
    }

    private static boolean fightable(Player player) {
        // Creative players are excluded, so they are never targeted, struck or darkened.
        return player.isAlive() && !player.isSpectator() && !player.isCreative();
    }

    /** Current/nearest fightable player inside the arena, or {@code null}. */
    @Nullable
    private Player acquireTarget() {
        // Keeps the current target while it is still a fightable player in the arena; otherwise it
        // falls back to the nearest one.
        if (this.getTarget() instanceof Player current && fightable(current)
                && this.inArena(current.position())) {
            return current;
        }
        // Nearest is measured as 3D squared distance to the boss, among fightable players inside
        // the arena.
        Player best = null;
        double bestDist = Double.MAX_VALUE;
        for (Player player : this.level().players()) {
            if (!fightable(player) || !this.inArena(player.position())) continue;
            double dist = player.distanceToSqr(this);
            if (dist < bestDist) {
                bestDist = dist;
                best = player;
            }
        }
        // Also clears the target when nobody qualifies, which liveTarget and the echoes see as no
        // target.
        this.setTarget(best);
        return best;
    }

    private double flatDistance(Vec3 point) {
        // Horizontal distance only, so height differences on stairs or ledges do not affect range
        // checks.
        double dx = point.x - this.getX();
        double dz = point.z - this.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private List<Player> victims() {
        List<Player> out = new ArrayList<>();
        for (Player player : this.level().players()) {
            // Candidates for every damage check: fightable players within 48 blocks, whether or
            // not they are inside the arena.
            if (fightable(player) && player.distanceToSqr(this) < 48.0 * 48.0) out.add(player);
        }
        return out;
    }

    /** Hits a player at most once per attack, with knockback if the damage lands. Returns false if already hit. */
    private boolean strike(Player player, float damage, Vec3 kick, double lift) {
        // Returns true whenever the player had not yet been recorded for this attack, whatever
        // hurt returns. Knockback is applied only when hurt reports damage, and hurtMarked makes
        // the server send the new velocity to the client.
        if (!this.hitThisAttack.add(player.getUUID())) return false;
        if (player.hurt(this.damageSources().mobAttack(this), damage)) {
            player.push(kick.x, lift, kick.z);
            player.hurtMarked = true;
        }
        return true;
    }

    /** Puts the item in use on cooldown and stops using it. */
    private void disableShield(Player player) {
        // Does nothing unless the player is using an item; the 100-tick cooldown applies to
        // whatever item that is.
        ItemStack using = player.getUseItem();
        if (using.isEmpty()) return;
        player.getCooldowns().addCooldown(using.getItem(), 100);
        player.stopUsingItem();
        this.level().broadcastEntityEvent(player, (byte) 30);
    }

    // ─── the fight machine ─────────────────────────────────────────────────────

    private void tickIdle(ServerLevel level) {
        // Only reached in the cutscene's STAND stretch (ticks 165–219): he turns slowly toward
        // players but neither targets nor moves.
        if (this.cutsceneTicks >= 0) {
            trackNearestPlayer();
            return;
        }

        Player target = acquireTarget();
        if (target == null) {
            // After 300 ticks without a target the fight resets and he walks back home.
            this.noTargetTicks++;
            // Equality makes the reset run exactly once per empty spell; the counter keeps rising
            // afterward.
            if (this.noTargetTicks == 300) this.resetFight();
            if (this.noTargetTicks > 300 && this.home != null) {
                // Outside 1.5 blocks of home he walks back at 0.8 speed and turns toward home at
                // 8° per tick.
                if (this.flatDistance(this.home) > 1.5) {
                    // A path to home is requested every 20 ticks instead of every tick.
                    if (this.tickCount % 20 == 0) {
                        this.getNavigation().moveTo(this.home.x, this.home.y, this.home.z, 0.8);
                    }
                    this.turnToward(this.home, 8f);
                } else {
                    this.getNavigation().stop();
                    trackNearestPlayer();
                }
            } else {
                this.getNavigation().stop();
                trackNearestPlayer();
            }
            return;
        }
        this.noTargetTicks = 0;

        // He turns at most 10° per tick toward the target, so a player circling fast can get
        // behind him.
        this.turnToward(target.position(), 10f);
        double dist = this.flatDistance(target.position());

        // close in until within reach
        if (dist > 3.2) {
            // The path to the target is refreshed every 8 ticks or as soon as the last one
            // finishes, until he is within 3.2 blocks.
            if (this.tickCount % 8 == 0 || this.getNavigation().isDone()) {
                this.getNavigation().moveTo(target, 1.0);
            }
        } else {
            this.getNavigation().stop();
        }

        // Cooldown only drains while he has a target; with no target the counter waits.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
            return;
        }
        // dist is the horizontal distance measured before any movement this tick.
        chooseAttack(target, dist);
    }

    private void chooseAttack(Player target, double dist) {
        // One roll is drawn and reused across every branch, so each branch's thresholds are
        // cumulative. Example, phase two at 8 blocks: roll 0.1 gives SHOCKWAVE, 0.5 gives a charge
        // and 0.9 waits 8 ticks. In phase three at 8 blocks, 0.15 gives SLASH.
        int phase = this.getPhase();
        float roll = this.random.nextFloat();

        // After four other attacks a charge is forced whenever the target is more than 4 blocks
        // away, ahead of every roll.
        if (this.attacksSinceCharge >= 4 && dist > 4.0) {
            startCharge(phase);
        } else if (phase >= 3 && dist > 6.0 && roll < 0.35f) {
            beginAttack(SLASH);
        } else if (dist > 6.0) {
            // In phase two or later, at 6 to 12 blocks, a roll under 0.20 picks SHOCKWAVE and 0.20
            // to 0.76 picks a charge; beyond 12, any roll under 0.76 charges.
            if (phase >= 2 && dist < 12.0 && roll < 0.20f) {
                beginAttack(SHOCKWAVE);
            } else if (roll < 0.76f) {
                startCharge(phase);
            } else {
                this.attackCooldown = 8;
                return;
            }
        } else if (dist <= 5.0) {
            if (phase >= 2 && roll < 0.20f) {
                beginAttack(SHOCKWAVE);
            } else if (roll < 0.55f) {
                beginAttack(CLEAVE);
            } else {
                beginAttack(SWEEP);
            }
        } else {
            // Between 5 and 6 blocks only a charge (45%) or a short 5-tick wait can happen.
            if (roll < 0.45f) startCharge(phase);
            else { this.attackCooldown = 5; return; }
        }

        // Waiting branches return before here, so only actual non-charge attacks count toward the
        // forced charge.
        if (this.getState() != CHARGE_WIND) this.attacksSinceCharge++;
    }

    private void startCharge(int phase) {
        this.attacksSinceCharge = 0;
        // Phase three charges twice in a row unless the first run ends against a wall or with no
        // target.
        this.chargesLeft = phase >= 3 ? 2 : 1;
        beginChargeWind(CHARGE_WIND_TICKS);
    }

    private void beginAttack(int state) {
        this.getNavigation().stop();
        // Clearing here lets each new attack hit every player once.
        this.hitThisAttack.clear();
        this.setState(state);
        switch (state) {
            case CLEAVE -> sound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 1.6f, 0.60f);
            case SWEEP -> sound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.6f, 0.60f);
            case SHOCKWAVE -> sound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.6f, 0.60f);
            case SLASH -> sound(SoundEvents.ILLUSIONER_PREPARE_MIRROR, 1.8f, 0.60f);
            default -> { }
        }
    }

    private void endAttack() {
        this.setState(STAND);
        int phase = this.getPhase();
        // Phase one waits 30 ticks between attacks, phase two 24 and phase three 16; the
        // transition handlers overwrite this right after.
        this.attackCooldown = phase >= 3 ? 16 : (phase == 2 ? 24 : 30);
    }

    /**
     * Resets the fight after the arena has stayed empty: full health, phase
     * one, no active rings or waves, no target, and reset boss contributors.
     */
    private void resetFight() {
        // The state stays STAND and the cutscene is not replayed, so the next player in the arena
        // is fought at once at full health.
        this.setHealth(this.getMaxHealth());
        this.setPhase(1);
        this.rings.clear();
        this.waves.clear();
        this.setTarget(null);
        // Runs with the health and phase reset; the contributor list lives outside this class.
        BossAdvancements.resetContributors(this);
    }

    /** Slowly turns toward the nearest non-spectator player within 20 blocks. */
    private void trackNearestPlayer() {
        // getNearestPlayer may return a spectator, which is then ignored instead of skipped for
        // the next nearest.
        Player near = this.level().getNearestPlayer(this, 20.0);
        if (near != null && !near.isSpectator()) this.turnToward(near.position(), 3f);
    }

    // ─── attack bodies ─────────────────────────────────────────────────────────

    private void tickCleave(ServerLevel level) {
        int phase = this.getPhase();
        // The turn stops 4 ticks before the end of the wind-up (tick 16 in phase one), which gives
        // players a fixed line to step out of.
        int windEnd = scaled(CLEAVE_WIND, phase);
        // Tracks the target only until shortly before the blade falls.
        LivingTarget ahead = this.liveTarget();
        // liveTarget reads the target afresh each tick; null when the target is gone or no longer
        // fightable.
        if (this.stateTicks <= windEnd - 4 && ahead != null) {
            this.turnToward(ahead.pos, 6f);
        }
        // Equality makes the hit happen on exactly one tick.
        if (this.stateTicks == windEnd + CLEAVE_HIT_DELAY) {
            Vec3 fwd = this.forward();
            for (Player player : this.victims()) {
                Vec3 rel = player.position().subtract(this.position());
                // Projects each player onto forward and right: hit from 0.5 behind to 6 ahead,
                // within 1.5 blocks sideways, and from 1.5 below to 5 above his feet.
                double along = rel.x * fwd.x + rel.z * fwd.z;
                double side = Math.abs(rel.x * this.right().x + rel.z * this.right().z);
                // right() is recomputed per player but returns the same vector, because the facing
                // is fixed on this tick.
                if (along < -0.5 || along > 6.0 || side > 1.5) continue;
                if (rel.y <= -1.5 || rel.y >= 5.0) continue;
                strike(player, 13f, fwd.scale(0.9), 0.25);
            }
            // Particles land 4.5 blocks ahead, where the client also places the cleave's camera
            // shake.
            Vec3 ground = this.position().add(fwd.scale(4.5));
            level.sendParticles(
                    new DustParticleOptions(PINK, 2.0f), ground.x, ground.y + 0.2, ground.z, 30, 0.8, 0.1, 0.8, 0f);
            level.sendParticles(
                    ParticleTypes.EXPLOSION, ground.x, ground.y + 0.3, ground.z, 2, 0.4, 0.1, 0.4, 0f);
            sound(SoundEvents.ANVIL_LAND, 1.3f, 0.50f);
            sound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.4f, 0.60f);
        }
        // The attack ends when the hit delay plus the fixed 18-tick recovery has passed after the
        // wind-up.
        if (this.stateTicks >= windEnd + CLEAVE_HIT_DELAY + CLEAVE_RECOVER) endAttack();
    }

    /** The cleave disables shields. */
    @Override
    public boolean canDisableShield() {
        // True whenever the synced state is CLEAVE, so any shield handling that asks this entity
        // treats the cleave as shield-breaking.
        return this.getState() == CLEAVE || super.canDisableShield();
    }

    private void tickSweep(ServerLevel level) {
        int phase = this.getPhase();
        // The second swing comes one scaled gap after the first.
        int windEnd     = scaled(SWEEP_WIND, phase);
        int secondSwing = windEnd + scaled(SWEEP_GAP, phase);
        LivingTarget ahead = this.liveTarget();
        // Tracks the target during both wind-ups, not during the swings.
        boolean blending = (this.stateTicks <= windEnd - 3)
                || (this.stateTicks > windEnd + 2 && this.stateTicks <= secondSwing - 4);
        // Turn windows in phase one: ticks 1–11 at 8° per tick, then 17–28 at 5° per tick; there
        // is no turning on the swing ticks or just around them.
        if (ahead != null && blending) this.turnToward(ahead.pos, this.stateTicks <= windEnd ? 8f : 5f);

        if (this.stateTicks == windEnd || this.stateTicks == secondSwing) {
            // Cleared per swing so the same player can be hit by both swings.
            this.hitThisAttack.clear();
            Vec3 fwd = this.forward();
            boolean firstSwing = this.stateTicks == windEnd;
            // The first swing pulls players in; the second knocks them forward and to his right.
            Vec3 arc = firstSwing ? Vec3.ZERO : this.right().scale(0.8);
            for (Player player : this.victims()) {
                Vec3 rel = player.position().subtract(this.position());
                double dist = Math.sqrt(rel.x * rel.x + rel.z * rel.z);
                // within 5.8 blocks and 80 degrees of his facing
                if (dist > 5.8) continue;
                if (rel.y < -1.5 || rel.y > 4.5) continue;
                // Cosine of the angle to the player against the facing; cos 80° ≈ 0.174, so the
                // swing covers a 160° wedge. A player within 0.01 horizontally counts as straight
                // ahead.
                double angle = dist < 0.01 ? 1.0 : (rel.x * fwd.x + rel.z * fwd.z) / dist;
                if (angle < Math.cos(Math.toRadians(80.0))) continue;
                // The first swing pulls the player toward him, 0.38 horizontally, with no lift.
                // The second pushes 0.5 forward plus 0.8 to his right, with 0.25 lift.
                strike(player, 9f,
                        firstSwing ? new Vec3(-rel.x, 0, -rel.z).scale(0.38 / Math.max(dist, 0.01))
                                : fwd.scale(0.5).add(arc),
                        firstSwing ? 0.0 : 0.25);
            }
            Vec3 front = this.position().add(fwd.scale(3.0));
            level.sendParticles(
                    ParticleTypes.SWEEP_ATTACK, front.x, front.y + 1.6, front.z, 4, 1.4, 0.2, 1.4, 0f);
            level.sendParticles(
                    new DustParticleOptions(PINK, 1.4f), front.x, front.y + 1.6, front.z, 16, 1.8, 0.2, 1.8, 0f);
            sound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.6f, 0.55f);
        }
        // The recovery is not scaled, so it is 14 ticks in every phase.
        if (this.stateTicks >= secondSwing + SWEEP_RECOVER) endAttack();
    }

    // ─── charge ────────────────────────────────────────────────────────────────

    private static final double CHARGE_SPEED = 0.85;
    /**
     * A charge lasts at most 18 ticks and stops at 14 blocks, reached on tick 17 at 0.85 per tick.
     * A wall hit holds him stuck for 60 ticks, and every run ends in a 20-tick recovery.
     */
    private static final double CHARGE_DISTANCE = 14.0;
    public static final int CHARGE_MAX_TICKS = 18;
    public static final int STUCK_TICKS = 60;
    public static final int RECOVER_TICKS = 20;

    private void beginChargeWind(int windTicks) {
        // Every wind-up, including a chain's second, stops pathing first so the run starts from a
        // standstill.
        this.getNavigation().stop();
        this.chargeWindTicks = windTicks;
        this.setState(CHARGE_WIND);
        sound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 1.8f, 0.50f);
    }

    private void tickChargeWind(ServerLevel level) {
        int phase = this.getPhase();
        int windEnd = scaled(this.chargeWindTicks, phase);
        // Lock tick = wind − max(6, round(0.4 × wind) + 1), at least 1. Wind 20 locks on tick 11,
        // wind 15 on 8, wind 10 on 4 and wind 8 on 2, so the locked direction is shown for at
        // least 6 ticks.
        int lockTick = Math.max(1, windEnd - Math.max(6, Math.round(windEnd * 0.4f) + 1));
        LivingTarget target = this.liveTarget();
        if (this.stateTicks < lockTick && target != null) {
            this.turnToward(target.pos, 14f);
        } else if (this.stateTicks == lockTick) {
            // lock the charge direction for the rest of the wind-up
            Vec3 dir = target != null
                    ? new Vec3(target.pos.x - this.getX(), 0, target.pos.z - this.getZ())
                    : this.forward();
            // With the target at his exact position the direction would be zero, so it falls back
            // to his facing.
            if (dir.lengthSqr() < 1.0e-4) dir = this.forward();
            this.chargeDir = dir.normalize();
            // The facing snaps to the locked direction, so forward() and the client's warning
            // rectangle show the real charge line.
            this.setTargetYaw(yawTo(Vec3.ZERO, this.chargeDir));
            sound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 1.6f, 0.80f);
        }
        // A run starts fresh: no distance covered and an empty hit set.
        if (this.stateTicks >= windEnd) {
            this.chargeDistance = 0;
            this.hitThisAttack.clear();
            this.setState(CHARGE);
            sound(SoundEvents.RAVAGER_ATTACK, 1.8f, 0.70f);
        }
    }

    private void tickCharge(ServerLevel level) {
        // Collisions on the first tick are ignored.
        if (this.stateTicks > 1 && this.horizontalCollision) {
            impact(level);
            return;
        }
        // The arena perimeter stops the run.
        if (!this.inArena(this.position().add(this.chargeDir.scale(1.7)))) {
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
            this.setState(RECOVER);
            return;
        }

        // Horizontal velocity is set every tick, leaving vertical motion to gravity; knockback
        // resistance keeps hits from deflecting it.
        this.setDeltaMovement(this.chargeDir.x * CHARGE_SPEED, this.getDeltaMovement().y, this.chargeDir.z * CHARGE_SPEED);
        this.chargeDistance += CHARGE_SPEED;

        for (Player player : this.victims()) {
            // Contact test: player box against his box widened by 0.6 horizontally.
            if (!player.getBoundingBox().intersects(this.getBoundingBox().inflate(0.6, 0, 0.6))) continue;
            boolean shielding = player.isBlocking();
            // The shield check is read before strike so the blocking state at contact decides; the
            // shield is disabled on a player's first contact this run.
            if (strike(player, 12f, this.chargeDir.scale(1.3), 0.4) && shielding) {
                disableShield(player);
            }
        }

        // A chain continues only while charges remain and acquireTarget still finds someone in the
        // arena; otherwise he recovers.
        if (this.chargeDistance >= CHARGE_DISTANCE || this.stateTicks >= CHARGE_MAX_TICKS) {
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
            // The target is reacquired so the next wind-up aims at the current nearest player.
            if (--this.chargesLeft > 0 && acquireTarget() != null) {
                beginChargeWind(CHARGE_WIND_AGAIN);
            } else {
                this.setState(RECOVER);
            }
        }
    }

    /**
     * The charge hit a wall: he gets stuck. With mob griefing on, a small
     * pillar cracks on the first hit and breaks on the second.
     */
    private void impact(ServerLevel level) {
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        this.setState(STUCK);
        // Zeroing the chain means a stuck boss always goes STUCK then RECOVER, never into another
        // charge.
        this.chargesLeft = 0;
        sound(SoundEvents.ANVIL_LAND, 1.6f, 0.60f);
        sound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, 1.2f, 0.60f);

        // No collidable block in the probe means only the stun happens, with no pillar effects.
        BlockPos pillar = findBlockAhead(level);
        if (pillar == null) return;

        // The block-break effect plays even when the block turns out to belong to a wall.
        level.levelEvent(2001, pillar, Block.getId(level.getBlockState(pillar))); // block break effect
        // A null footprint means more than six connected blocks: treated as a wall, so it is
        // neither counted nor cracked.
        Set<BlockPos> column = pillarFootprint(level, pillar);
        if (column == null) return;

        // pillars are keyed by their smallest column position
        long key = Long.MAX_VALUE;
        // Packs (x, 0, z) with y zeroed, then keeps the smallest long, so hits at any height on
        // the same footprint share one key.
        for (BlockPos pos : column) key = Math.min(key, BlockPos.asLong(pos.getX(), 0, pos.getZ()));
        // Counted before the mob-griefing check, so hits made while griefing is off still count
        // toward a later break.
        int hits = this.pillarHits.merge(key, 1, Integer::sum);

        if (!level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) return;
        // The second counted hit breaks the pillar and forgets its count.
        if (hits >= 2) {
            this.pillarHits.remove(key);
            breakPillar(level, column);
            return;
        }
        sound(SoundEvents.STONE_BREAK, 2.0f, 0.5f);
        sound(SoundEvents.DRIPSTONE_BLOCK_BREAK, 2.0f, 0.6f);
        // The struck block's state supplies the particle texture for every column of the
        // footprint.
        BlockState material = level.getBlockState(pillar);
        for (BlockPos pos : column) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, material),
                    pos.getX() + 0.5, pillar.getY() + 0.5, pos.getZ() + 0.5, 25, 0.5, 2.0, 0.5, 0.15);
            level.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, material),
                    pos.getX() + 0.5, pillar.getY() + 4.0, pos.getZ() + 0.5, 12, 0.4, 3.0, 0.4, 0.0);
            // crack kingdom bricks around the impact height
            for (int dy = -2; dy <= 2; dy++) {
                // Only kingdom stone bricks within 2 blocks above or below the struck block's
                // height are swapped for the cracked variant; other blocks are left as they are.
                BlockPos crack = new BlockPos(pos.getX(), pillar.getY() + dy, pos.getZ());
                if (level.getBlockState(crack).is(ModBlocks.KINGDOM_STONE_BRICKS.get())) {
                    level.setBlockAndUpdate(crack,
                            ModBlocks.CRACKED_KINGDOM_STONE_BRICKS.get().defaultBlockState());
                }
            }
        }
    }

    @Nullable
    private BlockPos findBlockAhead(ServerLevel level) {
        AABB body = this.getBoundingBox();
        // Probe volume: his box from 0.5 to 4 above his feet, stretched 0.7 along the charge
        // direction.
        AABB probe = new AABB(body.minX, body.minY + 0.5, body.minZ,
                body.maxX, body.minY + 4.0, body.maxZ)
                .expandTowards(this.chargeDir.x * 0.7, 0, this.chargeDir.z * 0.7);

        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(probe.minX), Mth.floor(probe.minY),
                Mth.floor(probe.minZ), Mth.floor(probe.maxX), Mth.floor(probe.maxY), Mth.floor(probe.maxZ))) {
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (shape.isEmpty()) continue;
            AABB box = shape.bounds().move(pos);
            // Blocks already overlapping his body are ignored, so only blocks he ran into count,
            // not blocks he is standing in.
            if (!box.intersects(probe) || box.intersects(body)) continue;
            double dx = pos.getX() + 0.5 - this.getX(), dz = pos.getZ() + 0.5 - this.getZ();
            // Blocks whose centres are behind him relative to the charge line are skipped.
            if (dx * this.chargeDir.x + dz * this.chargeDir.z <= 0) continue; // behind the line
            // Prefer blocks close to the charge line, then close to chest height.
            double lateral = Math.abs(dx * this.chargeDir.z - dz * this.chargeDir.x);
            // Perpendicular distance from the charge line plus 0.3 × the height offset from 2
            // blocks above his feet. Example: 0.5 sideways and 1 off that height scores 0.8.
            double height = Math.abs(pos.getY() - (this.getY() + 2.0));
            double score = lateral + height * 0.3;
            if (score < bestScore) {
                bestScore = score;
                best = pos.immutable();
            }
        }
        return best;
    }

    /** Horizontally connected solid blocks around the seed, or {@code null} if more than six (a wall, not a pillar). */
    @Nullable
    private Set<BlockPos> pillarFootprint(ServerLevel level, BlockPos seed) {
        // Breadth-first search over the four horizontal neighbours on the seed's layer only; any
        // block with a collision shape joins.
        Set<BlockPos> column = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        column.add(seed);
        frontier.add(seed);
        while (!frontier.isEmpty()) {
            BlockPos at = frontier.poll();
            for (BlockPos next : new BlockPos[] { at.north(), at.south(), at.east(), at.west() }) {
                if (column.contains(next)) continue;
                if (level.getBlockState(next).getCollisionShape(level, next).isEmpty()) continue;
                column.add(next);
                // Stops as soon as a seventh block joins, so a wall is rejected without walking
                // the whole wall.
                if (column.size() > 6) return null;
                frontier.add(next);
            }
        }
        return column;
    }

    private void breakPillar(ServerLevel level, Set<BlockPos> column) {
        // For each footprint column, blocks are broken upward from one above his feet, at most 24
        // per column and 160 in total.
        int floor = Mth.floor(this.getY());
        int budget = 0;
        for (BlockPos base : column) {
            // The budget counts every block broken across all columns and is never reset; once it
            // reaches 160 the remaining columns break nothing.
            for (int y = floor + 1; y <= floor + 24 && budget < 160; y++, budget++) {
                BlockPos pos = new BlockPos(base.getX(), y, base.getZ());
                BlockState state = level.getBlockState(pos);
                // A column stops at its first air block or at a block with negative destroy speed
                // (unbreakable); blocks above a gap stay.
                if (state.isAir() || state.getDestroySpeed(level, pos) < 0) break;
                // No drops are produced; the boss is passed as the breaking entity.
                level.destroyBlock(pos, false, this);
            }
        }
        sound(SoundEvents.ZOMBIE_BREAK_WOODEN_DOOR, 2.0f, 0.40f);
        sound(SoundEvents.ANVIL_DESTROY, 1.2f, 0.50f);
    }

    /** Stunned after hitting a wall, then recovers. */
    private void tickStuck(ServerLevel level) {
        // Particles appear every 5 ticks; hurt takes 50% more damage during the whole stun.
        if (this.stateTicks % 5 == 0) {
            Vec3 fwd = this.forward();
            level.sendParticles(new DustParticleOptions(VIOLET, 1.0f),
                    this.getX() + fwd.x, this.getY() + 2.5, this.getZ() + fwd.z, 4, 0.5, 0.5, 0.5, 0f);
            level.sendParticles(ParticleTypes.CRIT,
                    this.getX(), this.getY() + 4.0, this.getZ(), 3, 0.4, 0.2, 0.4, 0.1);
        }
        // The stun plus the recovery keep him out of the fight for 80 ticks after a wall hit.
        if (this.stateTicks >= STUCK_TICKS) this.setState(RECOVER);
    }

    // ─── shockwave — three expanding ground rings ──────────────────────────────

    public static final int SHOCK_WIND = 18;
    /**
     * Phase one rings fire on ticks 18, 30 and 42 and the attack ends on 58. Phase three uses wind
     * 14 and gap 9: rings on 14, 23 and 32, and the end on 48, since the recovery is unscaled.
     */
    public static final int SHOCK_RING_GAP = 12; // ticks between rings
    public static final int SHOCK_RECOVER = 16;
    /**
     * Radius starts at 0.5 and grows 0.55 per tick, so it passes 15 on the 27th advance (15.35)
     * and the ring is removed then.
     */
    private static final double RING_SPEED = 0.55;
    private static final double RING_MAX = 15.0;
    private static final float RING_DAMAGE = 7f;

    private void tickShockwave(ServerLevel level) {
        int phase = this.getPhase();
        int windEnd = scaled(SHOCK_WIND, phase);
        int ringGap = scaled(SHOCK_RING_GAP, phase);
        LivingTarget ahead = this.liveTarget();
        if (ahead != null && this.stateTicks <= windEnd - 4) {
            this.turnToward(ahead.pos, 6f);
        }
        // Each ring gets its own hit set, so one player can be hit by all three.
        if (this.stateTicks == windEnd
                || this.stateTicks == windEnd + ringGap
                || this.stateTicks == windEnd + 2 * ringGap) {
            // each ring starts two blocks in front of him
            Vec3 at = this.position().add(this.forward().scale(2.0));
            // The ring centre is fixed where it was created and does not follow him afterwards.
            this.rings.add(new Ring(at));
            level.sendParticles(
                    new DustParticleOptions(PINK, 2.5f), at.x, at.y + 0.3, at.z, 20, 0.5, 0.1, 0.5, 0f);
            level.sendParticles(
                    ParticleTypes.END_ROD, at.x, at.y + 0.3, at.z, 10, 0.3, 0.6, 0.3, 0.05);
            sound(SoundEvents.ANVIL_LAND, 1.2f, 0.40f);
            sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 2.0f, 0.70f);
        }
        // The attack ends a fixed recovery after the third ring.
        if (this.stateTicks >= windEnd + 2 * ringGap + SHOCK_RECOVER) endAttack();
    }

    private void tickRings(ServerLevel level) {
        // The early return skips building the victim list on ticks without rings.
        if (this.rings.isEmpty()) return;
        Iterator<Ring> rings = this.rings.iterator();
        // The victim list is built once per tick and shared by all rings.
        List<Player> victims = victims();
        while (rings.hasNext()) {
            Ring ring = rings.next();
            ring.radius += RING_SPEED;
            // Removal goes through the iterator so the list can shrink while it is being walked.
            if (ring.radius > RING_MAX) {
                rings.remove();
                continue;
            }
            for (Player player : victims) {
                if (ring.hit.contains(player.getUUID())) continue;
                double dx = player.getX() - ring.center.x, dz = player.getZ() - ring.center.z;
                double dist = Math.sqrt(dx * dx + dz * dz);
                double rise = player.getY() - ring.center.y;
                // A hit needs the player within 0.75 of the ring's radius, on the ground, and from
                // 1.5 below to 0.8 above the ring's height; jumping over the ring avoids it.
                if (Math.abs(dist - ring.radius) > 0.75 || !player.onGround() || rise <= -1.5 || rise >= 0.8) continue;
                ring.hit.add(player.getUUID());
                if (player.hurt(this.damageSources().mobAttack(this), RING_DAMAGE)) {
                    // Pushes outward from the centre, 0.5 horizontally with 0.35 lift. A player on
                    // the exact centre gets lift only.
                    Vec3 kick = dist < 0.01 ? Vec3.ZERO : new Vec3(dx / dist, 0, dz / dist).scale(0.5);
                    player.push(kick.x, 0.35, kick.z);
                    player.hurtMarked = true;
                }
            }
        }
    }

    // ─── slash — a travelling wave ─────────────────────────────────────────────

    public static final int SLASH_WIND = 16;
    /**
     * The wave leaves on tick 16 in phase one and on tick 12 in phase three; the attack ends 14
     * ticks later in both.
     */
    public static final int SLASH_RECOVER = 14;
    private static final float SLASH_DAMAGE = 10f;

    private void tickSlash(ServerLevel level) {
        // The client uses the same scaled value, so the client wave starts on the same state age.
        int windEnd = scaled(SLASH_WIND, this.getPhase());
        LivingTarget ahead = this.liveTarget();
        if (ahead != null && this.stateTicks <= windEnd - 3) {
            this.turnToward(ahead.pos, 10f);
        }
        if (this.stateTicks == windEnd) {
            Vec3 fwd = this.forward();
            // The wave starts 1.5 blocks ahead with his current facing and right axes, which then
            // stay fixed for its whole flight.
            this.waves.add(new SlashWave(
                    this.position().add(fwd.scale(1.5)), fwd, this.right()));
            sound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0f, 0.45f);
            sound(SoundEvents.AMETHYST_CLUSTER_BREAK, 2.0f, 0.60f);
        }
        if (this.stateTicks >= windEnd + SLASH_RECOVER) endAttack();
    }

    private void tickWaves(ServerLevel level) {
        if (this.waves.isEmpty()) return;
        // All lanes advance one block per tick together, so a wave lives at most 16 ticks.
        Iterator<SlashWave> waves = this.waves.iterator();
        List<Player> victims = victims();
        while (waves.hasNext()) {
            SlashWave wave = waves.next();
            // distance is the centre lane's travel; outer lanes trail it as lane() computes.
            wave.distance += SLASH_SPEED;
            boolean living = false;
            for (int lane = 0; lane < SlashWave.LANES; lane++) {
                if (!wave.alive[lane]) continue;
                Vec3 at = wave.lane(lane);
                // A lane that meets a solid block stays dead for the rest of the flight even if
                // later positions are clear.
                if (blocked(level, at)) {
                    wave.alive[lane] = false; // lane stops at a wall
                    continue;
                }
                living = true;
                for (Player player : victims) {
                    if (wave.hit.contains(player.getUUID())) continue;
                    double rise = player.getY() - at.y;
                    // The hit box is axis-aligned: within 0.9 in both x and z and from 1 below to
                    // 2.6 above the lane height. One hit per player per wave across all five
                    // lanes.
                    if (Math.abs(player.getX() - at.x) >= 0.9 || Math.abs(player.getZ() - at.z) >= 0.9
                            || rise <= -1.0 || rise >= 2.6) continue;
                    wave.hit.add(player.getUUID());
                    if (player.hurt(this.damageSources().mobAttack(this), SLASH_DAMAGE)) {
                        player.push(wave.dir.x * 0.6, 0.25, wave.dir.z * 0.6);
                        player.hurtMarked = true;
                    }
                }
            }
            // The wave is removed once every lane has died or the range is reached.
            if (!living || wave.distance >= SLASH_RANGE) waves.remove();
        }
    }

    /** Whether a lane position has a solid block at body height. */
    private static boolean blocked(Level level, Vec3 at) {
        // Tests the blocks at one and two above the lane's height; a one-block-high obstacle at
        // the lane's own height does not stop it.
        BlockPos lower = BlockPos.containing(at.x, at.y + 1.0, at.z);
        BlockPos upper = BlockPos.containing(at.x, at.y + 2.0, at.z);
        return !level.getBlockState(lower).getCollisionShape(level, lower).isEmpty()
                || !level.getBlockState(upper).getCollisionShape(level, upper).isEmpty();
    }

    // ─── phase two ─────────────────────────────────────────────────────────────

    public static final int PHASE_TICKS = 50;
    /**
     * The burst happens on tick 20 of the transition and the transition ends on tick 50.
     */
    public static final int PHASE_BURST = 20;
    public static final int PHASE_RISE = 38;

    private void startPhaseTwo(ServerLevel level) {
        // The phase is set before entering PHASE, so phase-two timings and the cooldown apply as
        // soon as it ends.
        this.setPhase(2);
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        this.setState(PHASE);
        sound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 2.0f, 0.50f);
        sound(SoundEvents.BEACON_DEACTIVATE, 2.0f, 0.60f);
    }

    private void tickPhaseTwo(ServerLevel level) {
        // gathering particles before the burst
        if (this.stateTicks < PHASE_BURST && this.stateTicks % 3 == 0) {
            // Gathering particles on every third tick before the burst.
            level.sendParticles(new DustParticleOptions(PINK, 1.5f),
                    this.getX(), this.getY() + 2.0, this.getZ(), 10, 0.8, 1.4, 0.8, 0f);
        }
        // The burst hits players within 7 blocks horizontally and with a height difference under
        // 4, for 4 damage, pushed 1.4 outward with 0.45 lift.
        if (this.stateTicks == PHASE_BURST) {
            for (Player player : this.victims()) {
                Vec3 rel = player.position().subtract(this.position());
                double dist = Math.sqrt(rel.x * rel.x + rel.z * rel.z);
                // The distance range is exclusive, so a player exactly 7 blocks away is missed.
                if (dist >= 7.0 || Math.abs(rel.y) >= 4.0) continue;
                Vec3 kick = dist < 0.01 ? this.forward() : new Vec3(rel.x / dist, 0, rel.z / dist);
                this.hitThisAttack.clear(); // every nearby player is hit by the burst
                strike(player, 4f, kick.scale(1.4), 0.45);
            }
            level.sendParticles(ParticleTypes.FLASH,
                    this.getX(), this.getY() + 2.0, this.getZ(), 1, 0, 0, 0, 0f);
            level.sendParticles(new DustParticleOptions(PINK, 2.5f),
                    this.getX(), this.getY() + 1.5, this.getZ(), 80, 3.0, 1.5, 3.0, 0f);
            level.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 2.0, this.getZ(), 40, 1.0, 1.5, 1.0, 0.15);
            sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 3.0f, 0.40f);
            sound(SoundEvents.ZOMBIE_VILLAGER_CURE, 1.5f, 0.60f);
            // Echoes appear on the burst tick, after the knockback.
            summonEchoes(level);
        }
        // endAttack returns to STAND and sets 24; the 20 written after it wins.
        if (this.stateTicks >= PHASE_TICKS) {
            endAttack();
            this.attackCooldown = 20;
        }
    }

    private void summonEchoes(ServerLevel level) {
        // Echoes only take over the boss's target when it is a player.
        Player target = this.getTarget() instanceof Player player ? player : null;
        for (int side = -1; side <= 1; side += 2) {
            EchoEntity echo = ModEntities.ECHO.get().create(level);
            if (echo == null) continue;
            // Preferred spots are 12 blocks to either side of home and 6 blocks behind it, in the
            // fixed home frame, not relative to where he stands.
            Vec3 spot = homeWorld(side * 12.0, 0, -6.0);
            echo.moveTo(spot.x, spot.y, spot.z, this.random.nextFloat() * 360f, 0f);
            // fall back to beside Kael when the flank spot is obstructed
            if (!level.noCollision(echo, echo.getBoundingBox())) {
                spot = this.position().add(this.right().scale(side * 3.0));
                echo.moveTo(spot.x, spot.y, spot.z, this.random.nextFloat() * 360f, 0f);
            }
            // Finalised before being added to the level, with the summoned spawn reason and the
            // local difficulty at its spot.
            echo.finalizeSpawn(level, level.getCurrentDifficultyAt(echo.blockPosition()),
                    MobSpawnType.MOB_SUMMONED, null);
            if (target != null) echo.setTarget(target);
            level.addFreshEntity(echo);
            level.sendParticles(new DustParticleOptions(VIOLET, 2.0f),
                    spot.x, spot.y + 0.5, spot.z, 30, 0.5, 0.4, 0.5, 0f);
            level.sendParticles(ParticleTypes.SOUL,
                    spot.x, spot.y + 0.5, spot.z, 8, 0.4, 0.4, 0.4, 0.02);
        }
        sound(SoundEvents.EVOKER_PREPARE_SUMMON, 2.0f, 0.60f);
    }

    // ─── phase three ───────────────────────────────────────────────────────────

    private void startPhaseThree(ServerLevel level) {
        // Health is already clamped at 30%; the roar sounds and effects wait until tick 8 of ROAR.
        this.setPhase(3);
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        this.setState(ROAR);
    }

    private void tickRoar(ServerLevel level) {
        // Darkness lasts 80 ticks on players within 32 blocks, on the same tick as the client
        // shake.
        if (this.stateTicks == 8) {
            darkenNearby(level, 80);
            sound(SoundEvents.RAVAGER_ROAR, 2.5f, 0.45f);
            sound(SoundEvents.WITHER_AMBIENT, 1.2f, 0.60f);
            level.sendParticles(new DustParticleOptions(VIOLET, 2.5f),
                    this.getX(), this.getY() + 4.2, this.getZ(), 60, 1.2, 1.0, 1.2, 0f);
            level.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 4.5, this.getZ(), 30, 0.6, 0.6, 0.6, 0.2);
        }
        // endAttack sets phase three's 16, then the 10 written after it replaces it.
        if (this.stateTicks >= ROAR_TICKS) {
            endAttack();
            this.attackCooldown = 10;
        }
    }

    // ─── client effects ────────────────────────────────────────────────────────

    /** Ambient aura particles; sparse while kneeling or rising, none while dying. */
    private void clientAura() {
        // Client-only ambient particles, run every client tick before the state effects.
        int state = this.getState();
        if (state == DYING) return;
        boolean calm = (state == KNEEL || state == RISE);
        // Interval in ticks: every 6th while calm, every tick in phase three, otherwise every 2nd.
        int interval = calm ? 6 : (this.getPhase() >= 3 ? 1 : 2);
        if (this.tickCount % interval != 0) return;
        double height = calm ? 2.6 : 4.0;
        spray(AURA_SHADOW, this.getX(), this.getY() + height * 0.5, this.getZ(),
                calm ? 1 : 3, 0.6, height * 0.35, 0.6, 0f);
        // Pink motes appear with chance 1/4 while calm and 1/2 otherwise.
        if (this.random.nextInt(calm ? 4 : 2) == 0) {
            spray(AURA_PINK, this.getX(), this.getY() + height * 0.6, this.getZ(),
                    1, 0.5, height * 0.3, 0.5, 0f);
        }
        if (this.getPhase() >= 3 && !calm) {
            // phase three smoke and sparks
            spray(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 4.6, this.getZ(),
                    1, 0.4, 0.2, 0.4, 0.01);
            spray(ParticleTypes.END_ROD, this.getX(), this.getY() + 3.0, this.getZ(),
                    1, 0.7, 1.0, 0.7, 0.02);
        }
    }

    /** Spawns {@code count} particles with gaussian spread and velocity. */
    private void spray(ParticleOptions particle, double x, double y, double z,
                       int count, double sx, double sy, double sz, double vy) {
        // The last argument scales a gaussian velocity on all three axes, not only on y.
        Level level = this.level();
        for (int i = 0; i < count; i++) {
            level.addParticle(particle,
                    x + this.random.nextGaussian() * sx,
                    y + this.random.nextGaussian() * sy,
                    z + this.random.nextGaussian() * sz,
                    this.random.nextGaussian() * vy,
                    this.random.nextGaussian() * vy,
                    this.random.nextGaussian() * vy);
        }
    }

    /**
     * Adds a single particle at the exact point with no velocity.
     */
    private void put(Level level, ParticleOptions particle, double x, double y, double z) {
        level.addParticle(particle, x, y, z, 0, 0, 0);
    }

    /**
     * A rectangular warning patch on the floor in front of him; the outline is
     * drawn in full, the fill grows with {@code progress} 0..1.
     */
    private void warnRect(Level level, Vec3 dir, double length, double halfWidth, float progress) {
        // side is dir rotated 90° in the horizontal plane; the patch starts at the front of his
        // bounding box, 0.12 above his feet.
        Vec3 side = new Vec3(-dir.z, 0, dir.x);
        // The two long edges get a point every 0.7 blocks, the far edge every 0.5 blocks.
        Vec3 start = this.position().add(dir.scale(this.getBbWidth() * 0.5));
        double y = this.getY() + 0.12;
        for (double d = 0; d <= length; d += 0.7) {
            for (int s = -1; s <= 1; s += 2) {
                put(level, WARN_EDGE,
                        start.x + dir.x * d + side.x * s * halfWidth,
                        y,
                        start.z + dir.z * d + side.z * s * halfWidth);
            }
        }
        // The 1e-3 slack keeps the far corner at +halfWidth despite rounding in the repeated 0.5
        // steps.
        for (double w = -halfWidth; w <= halfWidth + 1.0e-3; w += 0.5) {
            put(level, WARN_EDGE,
                    start.x + dir.x * length + side.x * w,
                    y,
                    start.z + dir.z * length + side.z * w);
        }
        // The fill covers length × progress, with one randomly placed point every 0.9 blocks
        // within 0.6 × halfWidth either side.
        double fill = length * Mth.clamp(progress, 0f, 1f);
        for (double d = 0; d <= fill; d += 0.9) {
            double w = (this.random.nextDouble() - 0.5) * halfWidth * 1.2;
            put(level, WARN_FILL,
                    start.x + dir.x * d + side.x * w,
                    y,
                    start.z + dir.z * d + side.z * w);
        }
    }

    /** An arc warning in front of him for the sweep. */
    private void warnArc(Level level, double radius, double halfAngle, float progress) {
        Vec3 fwd = this.forward();
        // atan2(z, x) of the forward vector gives the angle used with cos and sin below, so the
        // arc is centred on his facing.
        double angle = Math.atan2(fwd.z, fwd.x);
        double arc = Math.toRadians(halfAngle);
        double y = this.getY() + 0.12;
        // About one point per 0.7 blocks of arc. Radius 5.8 and 80° (1.396 rad) give 5.8 × 1.396 ×
        // 2 / 0.7 ≈ 23 segments.
        int segments = (int) (radius * arc * 2.0 / 0.7);
        for (int i = 0; i <= segments; i++) {
            double a = angle - arc + (arc * 2.0 * i / segments);
            put(level, WARN_EDGE, this.getX() + Math.cos(a) * radius, y, this.getZ() + Math.sin(a) * radius);
        }
        for (int s = -1; s <= 1; s += 2) {
            double a = angle + s * arc;
            // The two radial edges run from 1 block out to the arc.
            for (double d = 1.0; d < radius; d += 0.7) {
                put(level, WARN_EDGE, this.getX() + Math.cos(a) * d, y, this.getZ() + Math.sin(a) * d);
            }
        }
        double fill = radius * Mth.clamp(progress, 0f, 1f);
        // Fill points sit on every other segment, on an arc whose radius grows with progress.
        for (int i = 0; i <= segments; i += 2) {
            double a = angle - arc + (arc * 2.0 * i / segments);
            put(level, WARN_FILL, this.getX() + Math.cos(a) * fill, y, this.getZ() + Math.sin(a) * fill);
        }
    }

    /** Warning lanes for the slash wave, growing longer with {@code progress}. */
    private void warnSlash(Level level, float progress) {
        Vec3 fwd = this.forward();
        Vec3 side = this.right();
        // Lanes start at 35% of the 16-block range and grow to the full range as progress goes
        // from 0 to 1.
        double length = SLASH_RANGE * (0.35 + 0.65 * Mth.clamp(progress, 0f, 1f));
        for (int line = -2; line <= 2; line++) {
            for (double d = 1.5; d <= length; d += 1.0) {
                // outer lanes trail behind the centre, as in SlashWave.lane
                double bow = -0.3 * line * line;
                Vec3 p = this.position().add(fwd.scale(d + bow).add(side.scale(line * 1.2)));
                put(level, WARN_SLASH, p.x, this.getY() + 0.12, p.z);
            }
        }
    }

    // ─── shared effects ────────────────────────────────────────────────────────

    private void darkenNearby(ServerLevel level, int duration) {
        // victims already limits to 48 blocks; only those within 32 get darkness.
        for (Player player : this.victims()) {
            if (player.distanceToSqr(this) < 32.0 * 32.0) {
                // Darkness at amplifier 0, not ambient, with no particles but with an icon.
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, duration, 0, false, false, true), this);
            }
        }
    }

    /** Client-side ring visuals, advanced in step with the server rings. */
    private void drawRings() {
        // Each client ring expands at the server speed and vanishes at the same radius, so the
        // drawn ring follows the one that deals damage.
        Iterator<Ring> rings = this.clientRings.iterator();
        while (rings.hasNext()) {
            Ring ring = rings.next();
            ring.radius += RING_SPEED;
            if (ring.radius > RING_MAX) { rings.remove(); continue; }
            // point count grows with the radius
            int points = (int) Math.max(16, ring.radius * 9.0);
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2 * i / points;
                double x = ring.center.x + Math.cos(angle) * ring.radius;
                double z = ring.center.z + Math.sin(angle) * ring.radius;
                put(this.level(), RING_DUST, x, ring.center.y + 0.12, z);
                if (i % 2 == 0) put(this.level(), ParticleTypes.ELECTRIC_SPARK, x, ring.center.y + 0.55, z);
            }
        }
    }

    /** Client-side slash wave visuals, advanced like the server waves. */
    private void drawWaves() {
        // Lanes die on the same block test as tickWaves, so the client lanes stop where the server
        // lanes stop.
        if (this.clientWaves.isEmpty()) return;
        Level level = this.level();
        Iterator<SlashWave> waves = this.clientWaves.iterator();
        while (waves.hasNext()) {
            SlashWave wave = waves.next();
            wave.distance += SLASH_SPEED;
            boolean living = false;
            for (int lane = 0; lane < SlashWave.LANES; lane++) {
                if (!wave.alive[lane]) continue;
                Vec3 at = wave.lane(lane);
                // Crit sparks show where a lane has just died.
                if (blocked(level, at)) {
                    wave.alive[lane] = false;
                    // sparks where the lane hits a wall
                    spray(ParticleTypes.CRIT, at.x, at.y + 1.5, at.z, 6, 0.3, 0.4, 0.3, 0.2);
                } else {
                    living = true;
                    spray(WAVE_DUST, at.x, at.y + 1.6, at.z, 7, 0.08, 0.6, 0.08, 0f);
                    spray(WAVE_CORE, at.x, at.y + 1.6, at.z, 2, 0.05, 0.6, 0.05, 0f);
                    put(level, ParticleTypes.SWEEP_ATTACK, at.x, at.y + 1.4, at.z);
                    if (lane == 2) { // centre lane only
                        spray(ParticleTypes.END_ROD, at.x, at.y + 1.6, at.z, 1, 0.1, 0.3, 0.1, 0f);
                    }
                }
            }
            if (!living || wave.distance >= SLASH_RANGE) waves.remove();
        }
    }

    /** Client-side telegraphs and camera shakes, keyed to the age of the synced state. */
    private void clientEffects() {
        // age approximates the server's stateTicks, offset by when the state change reached this
        // client; every telegraph below keys off it.
        int age = this.tickCount - this.clientStateStart;
        int phase = this.getPhase();
        Vec3 at = this.position();

        drawRings();
        drawWaves();
        clientAura();

        switch (this.getState()) {
            case TURN:
                // One tick before the 30-tick turn ends.
                if (age == 29) clientShake.accept(at, 0.7f);
                break;
            case STAND: {
                // a light tremor every 12 ticks while he walks
                double moved = (this.getX() - this.xo) * (this.getX() - this.xo)
                        + (this.getZ() - this.zo) * (this.getZ() - this.zo);
                // Squared horizontal movement above 0.002 means about 0.045 blocks per tick or
                // more; the shake fires every 12th tick while he moves.
                if (moved > 0.002 && this.tickCount % 12 == 0) clientShake.accept(at, 0.18f);
                break;
            }
            case CLEAVE: {
                // The wind here includes the hit delay, so the warning fills up to the hit tick
                // and the shake lands on it, 4.5 blocks ahead.
                int wind = scaled(CLEAVE_WIND, phase) + CLEAVE_HIT_DELAY;
                if (age < wind && age % 3 == 0) warnRect(this.level(), this.forward(), 6.0, 1.5, (float) age / wind);
                if (age == wind) clientShake.accept(at.add(this.forward().scale(4.5)), 1.1f);
                break;
            }
            case SWEEP: {
                int wind = scaled(SWEEP_WIND, phase);
                int secondSwing = wind + scaled(SWEEP_GAP, phase);
                // The arc warning uses the same windows as the server's tracking, refilling from 0
                // for each swing.
                if (age % 3 == 0 && (age < wind || (age > wind + 2 && age < secondSwing))) {
                    warnArc(this.level(), 5.8, 80.0, age < wind
                            ? (float) age / wind
                            : (float) (age - wind) / (secondSwing - wind));
                }
                if (age == wind || age == secondSwing) clientShake.accept(at, 0.35f);
                break;
            }
            case CHARGE_WIND:
                if (age % 4 == 0) spray(CHARGE_DUST, at.x, at.y + 0.2, at.z, 6, 0.6, 0.05, 0.6, 0f);
                // The 14-block rectangle shows the charge line along the current facing, which
                // snaps to the locked direction on the lock tick.
                if (age % 2 == 0) warnRect(this.level(), this.forward(), CHARGE_DISTANCE, 1.1,
                        (float) age / scaled(CHARGE_WIND_TICKS, phase));
                break;
            case CHARGE:
                // Shake and dust every tick of the run, the shake on every third tick.
                if (age % 3 == 0) clientShake.accept(at, 0.3f);
                spray(ParticleTypes.CLOUD, at.x, at.y + 0.1, at.z, 2, 0.4, 0.0, 0.4, 0.01);
                spray(CHARGE_TRAIL, at.x, at.y + 1.5, at.z, 3, 0.5, 0.8, 0.5, 0f);
                break;
            case STUCK:
                if (age == 0) clientShake.accept(at, 1.3f);
                break;
            case SHOCKWAVE: {
                int wind = scaled(SHOCK_WIND, phase);
                int ringGap = scaled(SHOCK_RING_GAP, phase);
                // Gathers at the ring start point every other tick of the wind-up, with more dust
                // as the wind-up progresses.
                if (age < wind && age % 2 == 0) {
                    // energy gathering where the rings will start
                    Vec3 tip = at.add(this.forward().scale(2.0));
                    float gather = (float) age / wind;
                    spray(SHOCK_GATHER, tip.x, tip.y + 0.2, tip.z,
                            4 + (int) (gather * 8), 0.3, 0.05, 0.3, 0f);
                    // Twelve points on a circle whose radius grows from 1.2 to 2.4 and rotates by
                    // up to 3 radians, each drifting inward at 0.04.
                    double r = 1.2 + gather * 1.2;
                    for (int i = 0; i < 12; i++) {
                        double angle = Math.PI * 2 * i / 12 + gather * 3.0;
                        this.level().addParticle(ParticleTypes.END_ROD,
                                tip.x + Math.cos(angle) * r, tip.y + 0.15, tip.z + Math.sin(angle) * r,
                                -Math.cos(angle) * 0.04, 0, -Math.sin(angle) * 0.04);
                    }
                }
                // The same three ages as the server ring ticks; each adds a client ring at the
                // same 2-block offset.
                if (age == wind || age == wind + ringGap || age == wind + 2 * ringGap) {
                    clientShake.accept(at, 0.7f);
                    this.clientRings.add(new Ring(at.add(this.forward().scale(2.0))));
                }
                break;
            }
            case SLASH: {
                int wave = scaled(SLASH_WIND, phase);
                // Lanes and side sparks every third tick until release.
                if (age < wave && age % 3 == 0) {
                    warnSlash(this.level(), (float) age / wave);
                    Vec3 edge = this.right();
                    spray(SLASH_GATHER, at.x + edge.x * 2.0, at.y + 2.0, at.z + edge.z * 2.0,
                            5, 0.3, 0.6, 0.3, 0f);
                }
                // Built from the same origin offset and axes as the server wave, so both fly the
                // same path.
                if (age == wave) { // the wave is released
                    Vec3 fwd = this.forward();
                    this.clientWaves.add(new SlashWave(at.add(fwd.scale(1.5)), fwd, this.right()));
                }
                break;
            }
            case PHASE:
                // Shake on the burst tick.
                if (age == PHASE_BURST) clientShake.accept(at, 1.2f);
                break;
            case ROAR:
                if (age == 8) clientShake.accept(at, 1.0f);
                break;
            case DYING:
                // Shake one tick before the 100-tick collapse ends and the entity is discarded.
                if (age == 99) clientShake.accept(at, 0.8f);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage tagged as bypassing invulnerability skips every scripted rule, including the
        // immune states and the phase clamps.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return super.hurt(source, amount);
        int state = this.getState();
        // He is immune through the cutscene body states, both transitions and the collapse.
        if (state == KNEEL || state == RISE || state == TURN
                || state == PHASE || state == ROAR || state == DYING) return false;
        // Projectiles deal half; while stuck, damage is scaled by 1.5 after that. An arrow worth
        // 10 deals 5 normally and 7.5 while stuck, before armour.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) amount *= 0.5f;
        // stuck after a wall hit: takes 50% more damage
        if (state == STUCK) amount *= 1.5f;
        boolean hit = super.hurt(source, amount);
        // A single hit can't carry him past the current phase threshold.
        if (hit && !this.isDeadOrDying()) {
            float max = this.getMaxHealth();
            // Clamps a surviving hit to the phase floor. With 240 max health, a 20-point hit at
            // 150 in phase one leaves 130, is set back to 144, and 144 / 240 = 0.6 starts phase
            // two on the next step.
            if (this.getPhase() == 1 && this.getHealth() < max * 0.6f) this.setHealth(max * 0.6f);
            if (this.getPhase() == 2 && this.getHealth() < max * 0.3f) this.setHealth(max * 0.3f);
        }
        return hit;
    }

    // Lethal damage is set back to the phase threshold in phases one and two;
    // in phase three it starts the collapse instead of dying outright.
    @Override
    public void die(DamageSource cause) {
        // The client, and damage that bypasses invulnerability, take the vanilla death.
        if (cause.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || this.level().isClientSide) {
            super.die(cause);
            return;
        }
        float max = this.getMaxHealth();
        // In phases one and two a lethal hit only drops him to the floor, so the next serverStep
        // starts the transition.
        if (this.getPhase() == 1) { this.setHealth(max * 0.6f); return; }
        if (this.getPhase() == 2) { this.setHealth(max * 0.3f); return; }
        // A second lethal call during the collapse is ignored.
        if (this.getState() == DYING) return; // already collapsing
        // Health 1 keeps him alive; hurt ignores all damage in DYING, so nothing can kill him
        // before the collapse ends.
        this.setHealth(1.0f);
        this.deathSource = cause;
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        this.rings.clear();
        this.waves.clear();
        this.setState(DYING);
        sound(SoundEvents.WITHER_SKELETON_DEATH, 2.0f, 0.50f);
        sound(SoundEvents.BEACON_DEACTIVATE, 2.0f, 0.50f);
    }

    private void tickDying(ServerLevel level) {
        // turn back toward the home yaw while collapsing
        float yaw = this.getTargetYaw();
        // The facing turns toward home yaw by at most 4° per tick.
        this.setTargetYaw(yaw + Mth.clamp(
                Mth.wrapDegrees(this.getHomeYaw() - yaw), -4f, 4f));
        // Held at 0 each tick, since serverStep just set it from the real health of 1.
        this.bossEvent.setProgress(0f);

        // particles grow denser as the collapse goes on
        int age = this.stateTicks;
        // Particle count grows by one every 12 ticks: 2 at the start and 7 at age 60, where
        // END_ROD spawns 1 + 7 / 3 = 3.
        int bound = 2 + age / 12;
        level.sendParticles(new DustParticleOptions(PINK, 1.5f),
                this.getX(), this.getY() + 2.5, this.getZ(), bound, 0.7, 1.2, 0.7, 0f);
        if (age % 2 == 0) {
            level.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 2.5, this.getZ(), 1 + bound / 3, 0.5, 1.0, 0.5, 0.06);
        }
        if (age == 40) sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 2.0f, 0.50f);

        // At age 100 the finale runs once, because discard removes the entity in the same tick.
        if (age >= DYING_TICKS) {
            level.sendParticles(ParticleTypes.FLASH,
                    this.getX(), this.getY() + 2.0, this.getZ(), 1, 0, 0, 0, 0f);
            level.sendParticles(new DustParticleOptions(PINK, 2.5f),
                    this.getX(), this.getY() + 2.5, this.getZ(), 120, 1.0, 2.0, 1.0, 0f);
            level.sendParticles(ParticleTypes.END_ROD,
                    this.getX(), this.getY() + 3.0, this.getZ(), 60, 0.4, 2.0, 0.4, 0.12);
            sound(SoundEvents.AMETHYST_CLUSTER_BREAK, 2.5f, 0.50f);
            sound(SoundEvents.BEACON_DEACTIVATE, 2.0f, 0.80f);
            // Drops and experience are produced here because the vanilla death path never runs.
            this.dropRewards(level);
            AlmanacEvents.recordKill(this, this.deathSource);
            this.bossEvent.removeAllPlayers();
            this.discard();
        }
    }

    /**
     * Rolls the loot table and awards experience at the end of the collapse,
     * since the entity never goes through a normal death.
     */
    private void dropRewards(ServerLevel level) {
        // Falls back to a generic damage source when no killing source was stored.
        DamageSource cause = this.deathSource != null
                ? this.deathSource
                : this.damageSources().generic();
        // The loot table is resolved from the server's reloadable registries using the entity's
        // own loot table key.
        LootTable table = level.getServer().reloadableRegistries().getLootTable(this.getLootTable());
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, this.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, cause)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, cause.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, cause.getDirectEntity());
        // The last-damage player and their luck are added only when a player hurt him recently.
        if (this.lastHurtByPlayer != null) {
            params = params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, this.lastHurtByPlayer)
                    .withLuck(this.lastHurtByPlayer.getLuck());
        }
        // Each rolled stack is spawned half a block above his position.
        table.getRandomItems(params.create(LootContextParamSets.ENTITY), drop -> this.spawnAtLocation(drop, 0.5f));
        // Pays xpReward (100) as experience orbs.
        ExperienceOrb.award(level, this.position().add(0, 0.5, 0), this.xpReward);
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        // Played from his position on the hostile channel, with no player excluded.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WITHER_SKELETON_HURT;
    }

    @Override
    @Nullable
    protected SoundEvent getDeathSound() {
        return null; // death sounds are played when the collapse starts
    }

    /**
     * A low voice pitch for vanilla-played voice sounds such as the hurt sound.
     */
    public float getVoicePitch() { return 0.55f; }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Both step sounds play on every step; the particles are only sent from the server.
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 1.6f, 0.55f);
        this.playSound(SoundEvents.NETHERITE_BLOCK_STEP, 1.2f, 0.50f);
        // Air gives no particles, since it has no texture to show.
        if (this.level() instanceof ServerLevel level && !state.isAir()) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), this.getX(), this.getY() + 0.1, this.getZ(), 10, 0.6, 0.05, 0.6, 0.1);
        }
    }

    // ─── mob behaviour overrides ───────────────────────────────────────────────

    @Override public boolean removeWhenFarAway(double distance) { return false; }
    /**
     * Other entities cannot push him, which keeps crowds from shifting him off his scripted path.
     */
    @Override public boolean isPushable() { return false; }
    @Override protected boolean shouldDespawnInPeaceful() { return false; }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The boss bar follows entity tracking: players are added when they start seeing him and
        // removed when they stop.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        // Together with addPlayer above, the bar's audience is exactly the players currently
        // tracking the boss.
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Renaming updates the bar title at once.
        this.bossEvent.setName(this.getDisplayName());
    }

    // ─── small server-side value types ─────────────────────────────────────────

    @Nullable
    private LivingTarget liveTarget() {
        // Copies the position at the time of the call. Null when the target is not a player or is
        // no longer fightable, which stops attack tracking on creative players.
        return this.getTarget() instanceof Player player && fightable(player)
                ? new LivingTarget(player.position()) : null;
    }

    /** Position of a fightable target at the time it was read. */
    private record LivingTarget(Vec3 pos) {}

    /** An expanding shockwave ring. */
    private static final class Ring {
        /**
         * The centre is fixed and the hit set belongs to this ring; server and client keep
         * separate Ring instances.
         */
        final Vec3 center;
        /**
         * Both servers and clients start rings at radius 0.5 before the first advance.
         */
        double radius = 0.5;
        final Set<UUID> hit = new HashSet<>();

        Ring(Vec3 center) { this.center = center; }
    }

    /** A slash wave in flight — five lanes, each stopping at the first wall it meets. */
    private static final class SlashWave {
        /**
         * Must equal the length of alive; lane 2 is the centre of a -2..2 offset range.
         */
        static final int LANES = 5;

        final Vec3 origin, dir, side;
        /**
         * Centre-lane travel in blocks from origin, advanced by one per tick.
         */
        double distance;
        /**
         * One flag per lane, set false when that lane meets a wall.
         */
        final boolean[] alive = {true, true, true, true, true};
        final Set<UUID> hit = new HashSet<>();

        SlashWave(Vec3 origin, Vec3 dir, Vec3 side) {
            this.origin = origin;
            this.dir = dir;
            this.side = side;
        }

        /** Lane 2 is the centre; the outer lanes trail behind it. */
        Vec3 lane(int lane) {
            // Offset off = lane − 2 spaces lanes 1.2 apart and pulls outer ones back by 0.3 ×
            // off². At distance 10, lanes ±1 sit 9.7 ahead, 1.2 to the side, and lanes ±2 sit 8.8
            // ahead, 2.4 to the side.
            int off = lane - 2;
            return this.origin
                    .add(this.dir.scale(this.distance - 0.3 * off * off))
                    .add(this.side.scale(off * 1.2));
        }
    }
}
