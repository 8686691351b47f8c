/*
 * Runs a scripted, server-driven boss fight in three acts, with optional decoy copies of itself.
 * The phase, the current animation and a decoy flag are synced entity data, so clients can follow
 * along. Each server tick goes to tickBoss or tickDecoy. tickBoss calls the handler for the
 * current phase, and attacks are timed by animTicks counting down, with tickAttack firing each
 * effect at a fixed number of remaining ticks. hurt and die drive the phase changes: hurt decides
 * when she can be damaged, and die turns lethal blows into health floors or into the dying
 * sequence. Stage geometry is built from the saved home position and yaw, and curtain, spotlight
 * and pit effects apply only while isTheater reports a theater.
 */
package com.alrotro.entity.puppet;

import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.registry.ModEffects;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The boss and its act 3 decoys are both instances of this class. isDecoy decides which branch
 * tick, hurt, die and remove take, so any new behaviour must keep the two cases apart.
 */
public class PuppeteerEntity extends Monster {
    // Phases. The three-act structure plays out only inside the stage theater
    // (see PuppetStage); without an arena it still works as a plain duel.
    public static final int DORMANT = 0, ACT1 = 1, DESCEND = 2, ACT2 = 3,
            CURTAIN = 4, ACT3 = 5, DYING = 6;

    // Animation ids (client-synced).
    public static final int A_NONE = 0, A_NEEDLE = 1, A_CURSE = 2,
            A_SWIPE = 3, A_RETIE = 4, A_JUMP = 5, A_WAKE = 6, A_TRAP = 7,
            A_BLINK = 8;

    /**
     * The phase number, written only through setState, makeDecoy and the load path. Because it is
     * synced, a change also restarts the animation clock in onSyncedDataUpdated.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(PuppeteerEntity.class, EntityDataSerializers.INT);
    /**
     * The current animation id. tick resets it to A_NONE on the tick that animTicks reaches zero.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM =
            SynchedEntityData.defineId(PuppeteerEntity.class, EntityDataSerializers.INT);
    /**
     * Marks a decoy. Decoys skip all phase logic and burst when a player hits them.
     */
    private static final EntityDataAccessor<Boolean> DATA_DECOY =
            SynchedEntityData.defineId(PuppeteerEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Red dust for the needle aim line. The vector is the RGB colour and 1.2 is the particle size.
     */
    private static final DustParticleOptions WARN = new DustParticleOptions(new Vector3f(1.0F, 0.18F, 0.25F), 1.2F);
    /**
     * Gold dust used for the curse thread, cursed players and the dying burst.
     */
    private static final DustParticleOptions THREAD = new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.35F), 0.9F);

    /** Stage slots used for blinking and decoy placement. */
    private static final double[][] SLOTS = {
            {10.5, 48.0}, {15.5, 52.0}, {20.5, 47.0}, {25.5, 52.0}, {30.5, 48.0}
    };

    /**
     * Ticks between re-tie checks in act 1, which is 20 seconds at 20 ticks per second. The count
     * only runs once the act is 80 ticks old.
     */
    private static final int RETIE_EVERY = 400;

    /**
     * Starts yellow with no screen darkening. beginCurtain, or loading in act 3 or later, turns it
     * purple and darkening. updateBar sets its name, progress and visibility every boss tick.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.translatable("entity.hunters_almanac.puppeteer"),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_6)
            .setDarkenScreen(false);

    /**
     * Anchors the stage and the 30-block fight zone. It is read from save data, copied from the
     * host for decoys, or else taken from the first server tick's position.
     */
    @Nullable private Vec3 home;
    private float homeYaw;
    /**
     * Built lazily by stage() once home is known. Use stage(), not this field, because the field
     * can still be null.
     */
    private PuppetStage stage;

    /**
     * Only the UUID is kept. knight() resolves it again on each call, so a knight that dies or
     * unloads simply reads as null.
     */
    @Nullable private UUID knightId;

    /**
     * Counts ticks since the last setState. Timed steps such as the 30-tick descent and the
     * 70-tick dying sequence are measured from it.
     */
    private int stateTicks;
    /**
     * Remaining ticks of the current animation. tickAttack reads it as the attack's "age",
     * counting down.
     */
    private int animTicks;
    /**
     * The tickCount at which the current animation or state began, used by animAge.
     */
    private int clientAnimStart;

    /**
     * Gap in ticks before the next act 2 attack. tickBoss lowers it every tick, even while an
     * attack plays.
     */
    private int cooldown = 60;
    private int retieTimer = RETIE_EVERY;
    /**
     * Ticks with no one in the zone. After 600 of them, act 1 resets and act 2 heals to full.
     */
    private int noPlayerTicks;

    // Attack telegraph state.
    private Vec3 aimFrom = Vec3.ZERO;
    /**
     * The aim point frozen during the needle warning. Later needles fly toward it without tracking
     * the target.
     */
    private Vec3 aimTo = Vec3.ZERO;
    /**
     * Needles left in the current volley: 5 in act 2, 6 in act 3.
     */
    private int shotsLeft;
    /**
     * Ticks left before each trap pit closes, indexed like the stage's pits. Zero means the pit is
     * closed.
     */
    private final int[] pitTimer = new int[PuppetStage.pitCount()];
    /**
     * Set once the 70% health wake has fired. It is saved, so a reload cannot trigger the wake a
     * second time.
     */
    private boolean woke;

    // Act 1.
    private boolean retieHit;

    // Act 3.
    private int swapTimer = -1;
    /**
     * Ticks until the first decoy refill in act 3. After that the refill runs every 300 ticks.
     */
    private int decoyRespawn = 200;
    /**
     * Act 3 attack gap. It only counts down while no animation is playing and players are present.
     */
    private int act3Cd = 100;
    /**
     * The blow that started the dying sequence. It is kept for the loot roll and the kill record.
     */
    private DamageSource deathSource;
    /**
     * Start point of the act 1 to act 2 leap.
     */
    private Vec3 jumpFrom = Vec3.ZERO;

    /**
     * xpReward 300 is paid out manually by dropRewards; makeDecoy sets it to 0. Persistence keeps
     * the boss from being unloaded as a normal monster.
     */
    public PuppeteerEntity(EntityType<? extends PuppeteerEntity> type, Level level) {
        super(type, level);
        this.xpReward = 300;
        this.setPersistenceRequired();
    }

    /**
     * Health is 400. The phase thresholds work out to 288 (72%), 280 (70%) and 120 (30%).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * All three synced values must be defined here before getState, getAnim or isDecoy can be
     * read.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, DORMANT);
        builder.define(DATA_ANIM, A_NONE);
        builder.define(DATA_DECOY, false);
    }

    public int getState() {
        return this.entityData.get(DATA_STATE);
    }

    /**
     * Resetting stateTicks means each phase counts from 0. tickBoss raises it to 1 on the first
     * tick that phase runs.
     */
    private void setState(int state) {
        this.entityData.set(DATA_STATE, state);
        this.stateTicks = 0;
    }

    public int getAnim() {
        return this.entityData.get(DATA_ANIM);
    }

    /**
     * animTicks is not synced. Only the id reaches clients, and the server clears it when the
     * count runs out.
     */
    private void setAnim(int anim, int ticks) {
        this.entityData.set(DATA_ANIM, anim);
        this.animTicks = ticks;
    }

    public boolean isDecoy() {
        return this.entityData.get(DATA_DECOY);
    }

    /**
     * Turns a fresh entity into a decoy that shares the host's home, yaw and stage, so stage
     * points and the fight zone match. It writes ACT3 directly without resetting stateTicks.
     * spawnDecoy calls it before addFreshEntity, so the entity joins the world already flagged.
     */
    public void makeDecoy(PuppeteerEntity host) {
        this.entityData.set(DATA_DECOY, true);
        this.entityData.set(DATA_STATE, ACT3);
        this.home = host.home;
        this.homeYaw = host.homeYaw;
        this.stage = host.stage;
        this.xpReward = 0;
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
        this.setHealth(20.0F);
    }

    /** Animation progress in ticks (float, frame-accurate). */
    public float animAge(float partialTick) {
        return this.tickCount + partialTick - this.clientAnimStart;
    }

    /**
     * SynchedEntityData calls this whenever a value changes, so a new animation or a new phase
     * restarts the animation clock.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        if (DATA_ANIM.equals(accessor) || DATA_STATE.equals(accessor)) {
            this.clientAnimStart = this.tickCount;
        }
    }

    /**
     * Returns null until home is set, so every caller checks stage() or isTheater before using
     * stage methods.
     */
    public PuppetStage stage() {
        if (stage == null && home != null) {
            stage = new PuppetStage(home, homeYaw);
        }
        return stage;
    }

    /**
     * The tick of the last theater check. Starting at -1000 forces a real check on the first call.
     */
    private int theaterAt = -1000;

    /**
     * Caches the PuppetStage.isTheater world query for 40 ticks. Example: after a check at tick
     * 100, ticks 101 to 139 reuse the cached value and tick 140 queries again. A tickCount below
     * the stored tick also forces a new query.
     */
    public boolean isTheater() {
        if (stage() == null) {
            return false;
        }
        if (tickCount - theaterAt >= 40 || tickCount < theaterAt) {
            theaterAt = tickCount;
            theaterCache = PuppetStage.isTheater(level(), stage());
        }
        return theaterCache;
    }

    private boolean theaterCache;

    /**
     * Whether a position is in this puppeteer's fight zone: the theater hall,
     * or within 30 blocks of home when there is no theater.
     */
    public boolean inFightZone(Vec3 pos) {
        // With no stage every position counts as in the zone. Without a theater the zone is a
        // 30-block radius, since 900 is 30 squared.
        if (stage() == null) {
            return true;
        }
        return isTheater() ? stage().inHall(pos) : pos.distanceToSqr(home) < 900.0;
    }

    /** Clamps a position to the stage when inside the theater. */
    public Vec3 clampArena(Vec3 pos, double reach) {
        // Only clamps inside a theater. Elsewhere act 2 movement is free.
        if (stage() == null || !isTheater()) {
            return pos;
        }
        return stage().clampToStage(pos, reach);
    }

    /** World point at a horizontal stage coordinate on ground level. */
    private Vec3 stagePoint(double sx, double sz) {
        // Outside a theater the stage points lie at home's ground level, each slot at its own place.
        return stage().at(sx, isTheater() ? PuppetStage.FLOOR_Y : PuppetStage.PY, sz);
    }

    // ---- persistence -------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only the phase, decoy flag, wake flag and home are written. Cooldowns, pit timers, the
        // knight id and decoy timers start from their field defaults after a load.
        super.addAdditionalSaveData(tag);
        tag.putInt("PState", getState());
        tag.putBoolean("Decoy", isDecoy());
        tag.putBoolean("Woke", woke);
        if (home != null) {
            tag.putDouble("Hx", home.x);
            tag.putDouble("Hy", home.y);
            tag.putDouble("Hz", home.z);
            tag.putFloat("Hyaw", homeYaw);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Act 1, the descent and dying restart from dormant; later acts resume,
        // with the curtain resuming as act 3.
        int saved = tag.getInt("PState");
        // Worked mapping: a saved 0, 1, 2 or 6 loads as DORMANT; 3 loads as ACT2; 4 becomes max(3,
        // 5) = 5; 5 stays ACT3. This writes entity data directly, so stateTicks is not reset.
        this.entityData.set(DATA_STATE, saved <= DORMANT || saved == DYING
                ? DORMANT : (saved == ACT1 || saved == DESCEND ? DORMANT : Math.max(ACT2, saved == CURTAIN ? ACT3 : saved)));
        this.entityData.set(DATA_DECOY, tag.getBoolean("Decoy"));
        this.woke = tag.getBoolean("Woke");
        // Older or blank data keeps home null, and tick then takes it from the loaded position.
        if (tag.contains("Hx")) {
            home = new Vec3(tag.getDouble("Hx"), tag.getDouble("Hy"), tag.getDouble("Hz"));
            homeYaw = tag.getFloat("Hyaw");
        }
        // Decoys load straight into ACT3, whatever state was saved.
        if (isDecoy()) {
            this.entityData.set(DATA_STATE, ACT3);
        }
        // A loaded act 3 fight needs the purple, darkened bar restored, because beginCurtain will
        // not run again.
        if (getState() >= ACT3) {
            bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
            bossEvent.setDarkenScreen(true);
        }
    }

    /**
     * With no goals, the only movement is the navigation call in act 2 and the teleports made by
     * blink, shuffle and swaps.
     */
    @Override
    protected void registerGoals() {
        // Attacks are authored per AI phase below, not picked by goals.
    }

    // ---- main loop ---------------------------------------------------------

    @Override
    public void tick() {
        // The phase logic runs only on the server. Clients just read the synced state and
        // animation.
        super.tick();
        if (!(level() instanceof ServerLevel server)) {
            return;
        }
        // Takes home from the first server tick's position when neither save data nor makeDecoy
        // supplied one.
        if (home == null) {
            home = position();
            homeYaw = getYRot();
        }
        if (isDecoy()) {
            tickDecoy(server);
        } else {
            tickBoss(server);
        }
        // The countdown comes after the handlers, so an attack begun this tick is already one tick
        // shorter next tick. Example: startAttack(A_SWIPE, 24) is first seen by tickAttack with
        // age 23.
        if (animTicks > 0 && --animTicks == 0) {
            this.entityData.set(DATA_ANIM, A_NONE);
        }
    }

    /**
     * The list returned by inZone. It is replaced on each rescan and filtered in place between
     * rescans.
     */
    private List<Player> zoneCache = new ArrayList<>();
    private int zoneAt = -1000;

    /** Survival players inside the fight zone (cached briefly). */
    private List<Player> inZone(ServerLevel server) {
        // Within 5 ticks of a scan, the old list is reused after dropping players who died or
        // switched to spectator or creative. The returned list is the cached object itself.
        if (tickCount - zoneAt < 5 && tickCount >= zoneAt) {
            zoneCache.removeIf(p -> !p.isAlive() || p.isSpectator() || p.isCreative());
            return zoneCache;
        }
        zoneAt = tickCount;
        List<Player> out = new ArrayList<>();
        // Looks for players within 60 blocks horizontally and 40 vertically, then keeps only those
        // inFightZone accepts.
        for (Player player : server.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(60.0, 40.0, 60.0), PuppetKnightEntity::fightable)) {
            if (inFightZone(player.position())) {
                out.add(player);
            }
        }
        zoneCache = out;
        return out;
    }

    /**
     * Compares squared distances. Returns null for an empty list, so callers check the result
     * before use.
     */
    @Nullable
    private Player nearest(List<Player> players) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player player : players) {
            double d = player.distanceToSqr(this);
            if (d < bestD) {
                bestD = d;
                best = player;
            }
        }
        return best;
    }

    /**
     * atan2 gives the world angle to the point, and subtracting 90 converts it to Minecraft yaw.
     * The turn per call is capped. Example: a target 30° away with turnSpeed 5 turns her 5° this
     * tick.
     */
    private void face(Vec3 at, float turnSpeed) {
        float yaw = (float) (Mth.atan2(at.z - getZ(), at.x - getX()) * 180.0 / Math.PI) - 90.0F;
        float now = getYRot() + Mth.clamp(Mth.wrapDegrees(yaw - getYRot()), -turnSpeed, turnSpeed);
        setYRot(now);
        yBodyRot = now;
        yHeadRot = now;
    }

    /**
     * Keeps vertical motion so gravity still applies while she is held in place horizontally.
     */
    private void pin() {
        getNavigation().stop();
        setDeltaMovement(0.0, getDeltaMovement().y, 0.0);
    }

    /**
     * The stateTicks increment comes before the handler runs, so checks such as stateTicks == 1 in
     * tickDying fire on the first tick of that phase.
     */
    private void tickBoss(ServerLevel server) {
        stateTicks++;
        int state = getState();
        if (cooldown > 0) {
            cooldown--;
        }
        // Runs before the handler, so the bar reflects the state from the start of the tick.
        updateBar();

        switch (state) {
            case DORMANT -> tickDormant(server);
            case ACT1 -> tickAct1(server);
            case DESCEND -> tickDescend(server);
            case ACT2 -> tickAct2(server);
            case CURTAIN -> tickCurtain(server);
            case ACT3 -> tickAct3(server);
            // The default branch covers DYING.
            default -> tickDying(server);
        }

        // Theater upkeep: slow players caught in open pits, then close expired pits.
        if (state >= ACT2 && state < DYING && tickCount % 20 == 0) {
            maintainPits(server);
        }
        // Pit timers run down in every phase. A pit is only closed in the world when its timer
        // hits zero while a theater is present.
        for (int i = 0; i < pitTimer.length; i++) {
            if (pitTimer[i] > 0 && --pitTimer[i] == 0 && isTheater()) {
                stage().setPit(server, i, false);
            }
        }
    }

    /**
     * During act 1 and the descent the bar tracks the knight, showing intact() out of 5, or 0 when
     * no knight is found. In other phases it shows her own health.
     */
    private void updateBar() {
        int state = getState();
        if (state == ACT1 || state == DESCEND) {
            PuppetKnightEntity knight = knight();
            bossEvent.setName(Component.translatable("entity.hunters_almanac.puppet_knight"));
            bossEvent.setProgress(knight != null ? knight.intact() / 5.0F : 0.0F);
        } else {
            bossEvent.setName(Component.translatable("entity.hunters_almanac.puppeteer"));
            bossEvent.setProgress(Mth.clamp(getHealth() / getMaxHealth(), 0.0F, 1.0F));
        }
        bossEvent.setVisible(state != DORMANT);
    }

    /**
     * A UUID lookup on the server level. Returns null if there is no id, the entity is missing or
     * of another type, or it is dead.
     */
    @Nullable
    private PuppetKnightEntity knight() {
        if (knightId != null && ((ServerLevel) level()).getEntity(knightId)
                instanceof PuppetKnightEntity knight && knight.isAlive()) {
            return knight;
        }
        return null;
    }

    // ---- act 1: a puppet show ----------------------------------------------

    private void tickDormant(ServerLevel server) {
        // Clears no-gravity in case a descent was interrupted. She stays pinned while dormant.
        pin();
        setNoGravity(false);
        if (tickCount % 10 != 0 || stage() == null) {
            return;
        }
        for (Player player : inZone(server)) {
            // In a theater, a player counts as close past local stage depth 36. Otherwise it means
            // within 20 blocks, since 400 is 20 squared.
            boolean close = isTheater() ? stage().local(player.position())[2] > 36.0
                    : player.distanceToSqr(this) < 400.0;
            if (close) {
                startAct1(server);
                return;
            }
        }
    }

    /**
     * Any knight owned by this UUID within 80 blocks horizontally and 40 vertically is removed
     * with its knots before a new one spawns.
     */
    private void startAct1(ServerLevel server) {
        // Clear leftovers from any earlier visit.
        for (PuppetKnightEntity old : server.getEntitiesOfClass(PuppetKnightEntity.class,
                getBoundingBox().inflate(80.0, 40.0, 80.0), k -> k.ownedBy(getUUID()))) {
            old.discardWithKnots();
        }
        setState(ACT1);
        retieTimer = RETIE_EVERY;
        knightFell = false;
        spawnKnight(server);
        sayKey(server, "curtain_up");
        sound(ModSounds.PUPPET_CHIME.get(), 2.0F, 1.0F);
        if (isTheater()) {
            stage().setSpotlight(server, true);
        }
    }

    /**
     * Set through onKnightFell and cleared on each act 1 start. It separates a defeated knight
     * from one that merely vanished.
     */
    private boolean knightFell;

    public void onKnightFell() {
        knightFell = true;
    }

    /**
     * Spawns the knight at stage point (20.5, 48.5), facing the home yaw. Knots are spawned only
     * after the knight is added to the world. If create returns null, knightId is left unchanged.
     */
    private void spawnKnight(ServerLevel server) {
        PuppetKnightEntity knight = ModEntities.PUPPET_KNIGHT.get().create(server);
        if (knight == null) {
            return;
        }
        Vec3 at = stagePoint(20.5, 48.5);
        knight.moveTo(at.x, at.y, at.z, homeYaw, 0.0F);
        knight.yBodyRot = homeYaw;
        knight.yHeadRot = homeYaw;
        knight.setOwner(getUUID());
        server.addFreshEntity(knight);
        knight.spawnKnots(server);
        knight.rise();
        knightId = knight.getUUID();
    }

    private void tickAct1(ServerLevel server) {
        PuppetKnightEntity knight = knight();
        List<Player> players = inZone(server);
        Player target = nearest(players);
        if (target != null) {
            face(target.position(), 8.0F);
        }
        pin();

        // For the first 80 ticks a missing knight is ignored. After that, a fallen knight starts
        // the descent. Otherwise a new knight spawns whenever stateTicks is a multiple of 40, for
        // example at 120 and 160.
        if (knight == null && stateTicks > 80) {
            if (knightFell) {
                beginDescend();
            } else if (stateTicks % 40 == 0) {
                spawnKnight(server); // a freshly wound knight, good as new
            }
            return;
        }

        // 600 empty ticks, about 30 seconds, sends the whole encounter back to dormant.
        if (players.isEmpty()) {
            if (++noPlayerTicks > 600) {
                reset(server);
            }
        } else {
            noPlayerTicks = 0;
        }

        // She comes to re-thread a knight whose knots are low.
        if (getAnim() == A_RETIE) {
            // retieHit is set by hurt during this animation. A hit ends the re-tie early and moves
            // the next one to 160 ticks instead of 400.
            if (retieHit) {
                setAnim(A_NONE, 0);
                retieHit = false;
                retieTimer = 160;
            } else if (animTicks == 40 && knight != null) {
                knight.retieOne();
            }
            return;
        }
        // The timer only runs with a live knight and after the 80-tick grace. When it expires with
        // all 5 knots intact, it restarts without an animation.
        if (knight != null && stateTicks > 80 && --retieTimer <= 0) {
            retieTimer = RETIE_EVERY;
            if (knight.intact() < 5) {
                setAnim(A_RETIE, 70);
                retieHit = false;
                sound(ModSounds.PUPPET_THREAD_TIE.get(), 1.5F, 1.0F);
            }
        }
    }

    /**
     * The 40-tick jump animation outlasts the 30-tick arc, so A_JUMP is still playing for a few
     * ticks after she lands in act 2.
     */
    private void beginDescend() {
        setState(DESCEND);
        jumpFrom = position();
        setAnim(A_JUMP, 40);
        sayKey((ServerLevel) level(), "encore");
    }

    /**
     * t runs from 0 to 1 over 30 ticks, and a sine arc adds height on top of the straight path.
     * Example: stateTicks 15 gives t = 0.5 and the full 4 blocks of lift. Resetting fallDistance
     * keeps the landing from causing fall damage.
     */
    private void tickDescend(ServerLevel server) {
        setNoGravity(true);
        Vec3 land = stagePoint(20.5, 47.5);
        double t = Math.min(1.0, stateTicks / 30.0);
        Vec3 pos = jumpFrom.lerp(land, t);
        double arc = Math.sin(Math.PI * t) * 4.0;
        setPos(pos.x, pos.y + arc, pos.z);
        setDeltaMovement(Vec3.ZERO);
        fallDistance = 0.0F;
        // On landing she snaps exactly to the landing point, switches to act 2 and gets 40 ticks
        // before her first attack.
        if (stateTicks >= 30) {
            setNoGravity(false);
            setPos(land.x, land.y, land.z);
            setState(ACT2);
            cooldown = 40;
            if (isTheater()) {
                stage().setSpotlight(server, false);
            }
            server.sendParticles(ParticleTypes.POOF, land.x, land.y + 0.2, land.z, 20, 0.6, 0.1, 0.6, 0.05);
            sound(ModSounds.PUPPET_WOOD_SLAM.get(), 1.6F, 1.0F);
            bossEvent.setColor(BossEvent.BossBarColor.YELLOW);
        }
    }

    /**
     * The knight goes with its knots and the id is cleared, so knight() returns null until the
     * next act 1.
     */
    private void reset(ServerLevel server) {
        PuppetKnightEntity knight = knight();
        if (knight != null) {
            knight.discardWithKnots();
        }
        knightId = null;
        setState(DORMANT);
        bossEvent.setVisible(false);
        if (isTheater()) {
            stage().setSpotlight(server, false);
        }
    }

    // ---- act 2: marionette chaos -------------------------------------------

    private void tickAct2(ServerLevel server) {
        // With nobody in the zone she stands still. After 600 such ticks she heals to full and the
        // counter starts over.
        List<Player> players = inZone(server);
        Player target = nearest(players);
        if (players.isEmpty()) {
            pin();
            if (++noPlayerTicks > 600) {
                setHealth(getMaxHealth());
                noPlayerTicks = 0;
            }
            return;
        }
        noPlayerTicks = 0;

        // 30% of 400 is 120. die() also leaves lethal act 2 blows at 30%, so this check starts the
        // curtain on her next tick.
        if (getHealth() <= getMaxHealth() * 0.30F) {
            beginCurtain(server);
            return;
        }
        // Once below 70%, 280 of 400, one free wake happens. The woke flag keeps it from
        // repeating.
        if (getHealth() < getMaxHealth() * 0.70F && !woke) {
            woke = true;
            wake(server);
        }

        // While any animation plays, including the end of the descent jump, she stays pinned and
        // the attack's timed events run.
        if (getAnim() != A_NONE) {
            pin();
            tickAttack(server, target);
            return;
        }

        // Keep a working distance of 6-10 blocks from the target.
        Vec3 to = target.position();
        face(to, 14.0F);
        // Horizontal distance, taken with her own Y so height differences are ignored.
        double dist = Math.sqrt(distanceToSqr(to.x, getY(), to.z));
        // When she stands on the target's exact spot there is no direction to back away in, so +x
        // is used instead.
        Vec3 away = position().subtract(to).multiply(1.0, 0.0, 1.0);
        if (away.lengthSqr() < 0.0001) {
            away = new Vec3(1.0, 0.0, 0.0);
        }
        // Under 6 blocks she backs off 4 blocks, over 10 she heads for the target, and in between
        // she stays put. Example: at 4 blocks she moves 4 blocks directly away.
        Vec3 dest = dist < 6.0 ? position().add(away.normalize().scale(4.0))
                : dist > 10.0 ? to : position();
        if (dest != position()) {
            // The 1.2 reach keeps the destination that far inside the stage edge in a theater.
            dest = clampArena(dest, 1.2);
            getNavigation().moveTo(dest.x, dest.y, dest.z, 1.0);
        } else {
            pin();
        }

        if (cooldown > 0) {
            return;
        }
        // Odds out of ten. Beyond 3 blocks: needle 0-3, curse 4-5, trap 6-7, wake or blink 8-9.
        // Within 3 blocks: swipe 0-4, curse 5, trap 6-7, wake or blink 8-9.
        int pick = random.nextInt(10);
        aimFrom = position();
        if (dist < 3.0 && pick < 5) {
            startAttack(A_SWIPE, 24);
        } else if (pick < 4) {
            startAttack(A_NEEDLE, 60);
            shotsLeft = 5;
        } else if (pick < 6) {
            startAttack(A_CURSE, 40);
        } else if (pick < 8) {
            startAttack(A_TRAP, 50);
        } else if (!isCrowded(server)) {
            startAttack(A_WAKE, 40);
        } else {
            startAttack(A_BLINK, 30); // field already crowded with marionettes
        }
        // 50 to 79 ticks. The cooldown keeps counting while the chosen animation plays.
        cooldown = 50 + random.nextInt(30);
    }

    /**
     * Six or more awake, living marionettes within 40 blocks horizontally and 20 vertically count
     * as crowded.
     */
    private boolean isCrowded(ServerLevel server) {
        return server.getEntitiesOfClass(SmallMarionetteEntity.class,
                getBoundingBox().inflate(40.0, 20.0, 40.0),
                m -> m.isAlive() && m.isAwake()).size() >= 6;
    }

    private void startAttack(int anim, int ticks) {
        setAnim(anim, ticks);
        pin();
    }

    /**
     * Events fire at fixed remaining-tick values, because age falls by one each tick. Act 3 uses
     * the same timings. Blink does not face the target.
     */
    private void tickAttack(ServerLevel server, @Nullable Player target) {
        int anim = getAnim();
        int age = animTicks; // counts down from duration to 0
        if (target != null && anim != A_BLINK) {
            face(target.position(), 20.0F);
        }
        switch (anim) {
            case A_NEEDLE -> tickNeedles(server, target, age);
            case A_CURSE -> {
                // The thread is drawn every third tick while more than 15 ticks remain, and only
                // when there is a target.
                if (age > 15 && age % 3 == 0 && target != null) {
                    // Telegraph: a thread drawn to the target's chest.
                    thread(server, target.position().add(0.0, 1.0, 0.0), 8);
                }
                // The curse hits every zone player within 28 blocks who is in her line of sight,
                // not just the target. It lasts 60 ticks.
                if (age == 14) {
                    int hit = 0;
                    for (Player player : inZone(server)) {
                        if (player.distanceToSqr(this) < 28.0 * 28.0 && hasSight(player)) {
                            player.addEffect(new MobEffectInstance(
                                    ModEffects.PUPPET_CURSE, 60, 0, false, true, true));
                            server.sendParticles(THREAD, player.getX(), player.getY() + 1.0,
                                    player.getZ(), 20, 0.4, 0.8, 0.4, 0.02);
                            hit++;
                        }
                    }
                    if (hit > 0) {
                        sound(ModSounds.PUPPET_CURSE.get(), 2.0F, 1.0F);
                    }
                }
            }
            case A_SWIPE -> {
                // The swipe lands at 10 remaining ticks and hits players within 3.2 blocks
                // horizontally of her box, for 8 damage and knockback 0.8.
                if (age == 10) {
                    sound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.5F, 1.4F);
                    for (Player player : server.getEntitiesOfClass(Player.class,
                            getBoundingBox().inflate(3.2, 1.0, 3.2), PuppetKnightEntity::fightable)) {
                        hit(player, 8.0F, 0.8);
                    }
                    server.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 1.2,
                            getZ(), 3, 1.0, 0.2, 1.0, 0.0);
                }
            }
            case A_WAKE -> {
                // Wakes marionettes at 20 remaining ticks, about 20 ticks after the A_WAKE start.
                if (age == 20) {
                    wake(server);
                }
            }
            case A_TRAP -> {
                // Opens pits at 40 remaining of 50, about ten ticks in.
                if (age == 40) {
                    pickPits(server);
                }
            }
            case A_BLINK -> {
                // Teleports at 15 remaining of 30, halfway through the animation.
                if (age == 15) {
                    blink(server, target);
                }
            }
            default -> { }
        }
    }

    private boolean hasSight(Player player) {
        return hasLineOfSight(player);
    }

    /** A dotted yellow thread from her hands (high up) to a point. */
    private void thread(ServerLevel server, Vec3 to, int steps) {
        // Starts 1.5 blocks above her feet. Points are spaced at i / steps, so with 8 steps there
        // are 8 particles, none at her and the last on the target.
        Vec3 from = position().add(0.0, 1.5, 0.0);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, i / (double) steps);
            server.sendParticles(THREAD, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void tickNeedles(ServerLevel server, @Nullable Player target, int age) {
        if (target == null) {
            return;
        }
        Vec3 muzzle = position().add(0.0, 1.7, 0.0);
        // age counts 60 -> 0. The first 20 ticks aim and draw a red warning
        // line; afterwards one needle per 5 ticks flies at the last aim point,
        // without tracking.
        int shot = 60 - age;
        // The warning marks 1, 3, up to 19 blocks along the aim line, 10 particles. aimTo is
        // recomputed every tick until shot reaches 20.
        if (shot < 20) {
            aimTo = target.position().add(0.0, 1.0, 0.0);
            Vec3 dir = aimTo.subtract(muzzle).normalize();
            for (int i = 1; i <= 20; i += 2) {
                Vec3 p = muzzle.add(dir.scale(i));
                server.sendParticles(WARN, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
            return;
        }
        // Because the countdown starts one tick in, shot begins at 1. Needles fly at shot 20, 25,
        // 30 and so on, so 5 shots end at shot 40 and act 3's 6 end at 45.
        if ((shot - 20) % 5 != 0 || shotsLeft <= 0) {
            return;
        }
        shotsLeft--;
        // Each needle gets horizontal jitter of up to ±0.03 before being normalized again.
        Vec3 dir = aimTo.subtract(muzzle).normalize()
                .add((random.nextDouble() - 0.5) * 0.06, 0.0, (random.nextDouble() - 0.5) * 0.06)
                .normalize();
        sound(ModSounds.PUPPET_NEEDLE.get(), 1.0F, 1.0F);
        // A 28-block hitscan in one-block steps. The needle stops at the first block with a
        // collision shape and leaves crit particles every second step.
        for (int step = 1; step <= 28; step++) {
            Vec3 p = muzzle.add(dir.scale(step));
            if (!server.getBlockState(BlockPos.containing(p)).getCollisionShape(server,
                    BlockPos.containing(p)).isEmpty()) {
                return;
            }
            if (step % 2 == 0) {
                server.sendParticles(ParticleTypes.CRIT, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
            AABB box = new AABB(p, p).inflate(0.7);
            for (Player player : server.getEntitiesOfClass(Player.class, box,
                    PuppetKnightEntity::fightable)) {
                // Players with more than 10 invulnerability ticks left are passed over and the
                // needle flies on. The first player hurt ends the needle.
                if (player.invulnerableTime <= 10) {
                    player.hurt(damageSources().mobAttack(this), 5.0F);
                    server.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(),
                            player.getY() + 1.0, player.getZ(), 4, 0.2, 0.2, 0.2, 0.0);
                    return;
                }
            }
        }
    }

    /**
     * Knockback applies only when hurt accepted the damage. Force 0.35 upward plus knock times the
     * horizontal direction away from her, which falls back to +z when the two stand on the same
     * spot. hurtMarked makes the game send the new velocity to the client.
     */
    private void hit(Player player, float damage, double knock) {
        if (!player.hurt(damageSources().mobAttack(this), damage)) {
            return;
        }
        Vec3 push = player.position().subtract(position()).multiply(1.0, 0.0, 1.0);
        if (push.lengthSqr() < 0.0001) {
            push = new Vec3(0.0, 0.0, 1.0);
        }
        push = push.normalize();
        player.setDeltaMovement(player.getDeltaMovement()
                .add(push.x * knock, 0.35, push.z * knock));
        player.hurtMarked = true;
    }

    /**
     * Picks any of the five slots, so she may land where she already stands. Outside a theater the
     * slots are placed at home ground level.
     */
    private void blink(ServerLevel server, @Nullable Player target) {
        Vec3 from = position();
        // Lands on one of the five slots.
        double[] slot = SLOTS[random.nextInt(SLOTS.length)];
        Vec3 to = stagePoint(slot[0], slot[1]);
        server.sendParticles(ParticleTypes.POOF, from.x, from.y + 1.0, from.z, 18, 0.4, 0.8, 0.4, 0.04);
        teleportTo(to.x, to.y, to.z);
        server.sendParticles(ParticleTypes.POOF, to.x, to.y + 1.0, to.z, 18, 0.4, 0.8, 0.4, 0.04);
        sound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.5F);
    }

    /**
     * The list is shuffled so a random set of up to 4 sleeping, living marionettes wakes. The bell
     * and message play only if at least one woke.
     */
    private void wake(ServerLevel server) {
        int woken = 0;
        List<SmallMarionetteEntity> marionettes = server.getEntitiesOfClass(SmallMarionetteEntity.class,
                getBoundingBox().inflate(50.0, 30.0, 50.0));
        Collections.shuffle(marionettes);
        for (SmallMarionetteEntity marionette : marionettes) {
            if (!marionette.isAwake() && marionette.isAlive() && woken < 4) {
                marionette.wake();
                woken++;
            }
        }
        if (woken > 0) {
            sound(SoundEvents.NOTE_BLOCK_BELL.value(), 2.0F, 0.6F);
            sayKey(server, "audience_wakes");
        }
    }

    /**
     * Visits the pits in random order and opens up to two closed ones for 100 ticks each. Pits
     * already open are skipped, so fewer may open. setPit returns the pit's position for the
     * smoke.
     */
    private void pickPits(ServerLevel server) {
        if (!isTheater()) {
            return;
        }
        inZone(server);
        int count = PuppetStage.pitCount();
        List<Integer> order = new ArrayList<>();
        for (int a = 0; a < count; a++) {
            order.add(a);
        }
        Collections.shuffle(order);
        int opened = 0;
        for (int pit : order) {
            if (pitTimer[pit] == 0 && opened < 2) {
                Vec3 pos = stage().setPit(server, pit, true);
                pitTimer[pit] = 100;
                server.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y + 2.0, pos.z,
                        16, 0.8, 0.1, 0.8, 0.02);
                opened++;
            }
        }
        if (opened > 0) {
            sound(SoundEvents.WOODEN_TRAPDOOR_OPEN, 2.0F, 0.5F);
        }
    }

    /**
     * For each open pit with a player in it, every fightable zone player below local height 3.5
     * gets Slowness III for 40 ticks. Since this runs every 20 ticks, the effect stays on without
     * gaps.
     */
    private void maintainPits(ServerLevel server) {
        if (!isTheater()) {
            return;
        }
        for (int pit = 0; pit < pitTimer.length; pit++) {
            if (pitTimer[pit] <= 0 || !stage().anyPlayerInPit(server, pit)) {
                continue;
            }
            // While an open pit is occupied, slow every player low on the stage.
            for (Player player : server.getEntitiesOfClass(Player.class,
                    getBoundingBox().inflate(40.0, 20.0, 40.0), PuppetKnightEntity::fightable)) {
                if (stage().local(player.position())[1] < 3.5 && inFightZone(player.position())) {
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 2, false, true, true));
                }
            }
        }
    }

    // ---- act 3: curtain ----------------------------------------------------

    private void beginCurtain(ServerLevel server) {
        setState(CURTAIN);
        pin();
        setHealth(Math.max(1.0F, getMaxHealth() * 0.3F));
        sayKey(server, "curtain_down");
        sound(ModSounds.PUPPET_CURTAIN.get(), 2.0F, 1.0F);
        bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
        bossEvent.setDarkenScreen(true);
        if (isTheater()) {
            stage().setCurtain(server, true);
            stage().setSpotlight(server, true);
        }
        for (int pit = 0; pit < pitTimer.length; pit++) {
            if (pitTimer[pit] > 0 && isTheater()) {
                stage().setPit(server, pit, false);
                pitTimer[pit] = 0;
            }
        }
        setAnim(A_NONE, 0);
    }

    /**
     * After 30 ticks behind the curtain she moves to a random slot with decoys on the rest, and
     * act 3 starts with 80 ticks before its first attack.
     */
    private void tickCurtain(ServerLevel server) {
        pin();
        darkness(server);
        if (stateTicks == 30) {
            shuffle(server, true);
            setState(ACT3);
            act3Cd = 80;
        }
    }

    /** Keeps players in the zone under Darkness, refreshed every 40 ticks. */
    private void darkness(ServerLevel server) {
        // Darkness lasts 100 ticks and is refreshed every 40, so it never runs out. Particles and
        // icon are hidden.
        if (tickCount % 40 != 0) {
            return;
        }
        for (Player player : inZone(server)) {
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false, false));
        }
    }

    /**
     * Shuffles the slot order. She takes the first slot and decoys take the remaining four, so
     * each of the five slots is filled once.
     */
    private void shuffle(ServerLevel server, boolean decoys) {
        List<Integer> slots = new ArrayList<>(List.of(0, 1, 2, 3, 4));
        Collections.shuffle(slots);
        Vec3 self = slotPos(slots.get(0));
        teleportTo(self.x, self.y, self.z);
        server.sendParticles(ParticleTypes.POOF, self.x, self.y + 1.0, self.z, 14, 0.4, 0.8, 0.4, 0.03);
        if (decoys) {
            for (int i = 1; i < SLOTS.length; i++) {
                spawnDecoy(server, slotPos(slots.get(i)));
            }
        }
    }

    private Vec3 slotPos(int index) {
        return stagePoint(SLOTS[index][0], SLOTS[index][1]);
    }

    /**
     * If create returns null, no decoy is spawned. makeDecoy runs before addFreshEntity so the
     * decoy enters the world already set up as a decoy.
     */
    private void spawnDecoy(ServerLevel server, Vec3 at) {
        PuppeteerEntity copy = ModEntities.PUPPETEER.get().create(server);
        if (copy == null) {
            return;
        }
        copy.moveTo(at.x, at.y, at.z, getYRot(), 0.0F);
        copy.makeDecoy(this);
        server.addFreshEntity(copy);
        server.sendParticles(ParticleTypes.POOF, at.x, at.y + 1.0, at.z, 14, 0.4, 0.8, 0.4, 0.03);
    }

    /**
     * The list returned by decoys. It is refreshed every 10 ticks and filtered in place in
     * between.
     */
    private List<PuppeteerEntity> decoyCache = new ArrayList<>();
    private int decoyAt = -1000;

    /**
     * Finds living decoys within 60 blocks horizontally and 40 vertically, excluding herself. Any
     * puppeteer's decoy in range counts, not only those she spawned.
     */
    private List<PuppeteerEntity> decoys(ServerLevel server) {
        if (tickCount - decoyAt < 10 && tickCount >= decoyAt) {
            decoyCache.removeIf(d -> !d.isAlive());
            return decoyCache;
        }
        decoyAt = tickCount;
        decoyCache = server.getEntitiesOfClass(PuppeteerEntity.class,
                getBoundingBox().inflate(60.0, 40.0, 60.0),
                d -> d != this && d.isDecoy() && d.isAlive());
        return decoyCache;
    }

    private void tickAct3(ServerLevel server) {
        darkness(server);
        List<Player> players = inZone(server);
        Player target = nearest(players);
        pin();
        if (target != null) {
            face(target.position(), 5.0F); // barely turns
        }

        // After taking a hit, swap places with a random decoy.
        if (swapTimer >= 0 && --swapTimer < 0) {
            List<PuppeteerEntity> pool = decoys(server);
            if (!pool.isEmpty()) {
                PuppeteerEntity other = pool.get(random.nextInt(pool.size()));
                Vec3 a = position();
                Vec3 b = other.position();
                teleportTo(b.x, b.y, b.z);
                other.teleportTo(a.x, a.y, a.z);
                server.sendParticles(ParticleTypes.POOF, a.x, a.y + 1.0, a.z, 10, 0.3, 0.8, 0.3, 0.03);
                server.sendParticles(ParticleTypes.POOF, b.x, b.y + 1.0, b.z, 10, 0.3, 0.8, 0.3, 0.03);
            }
        }

        // Periodically refill the decoys back up to four.
        if (--decoyRespawn <= 0) {
            decoyRespawn = 300;
            int needed = SLOTS.length - 1 - decoys(server).size();
            for (int i = 0; i < needed; i++) {
                spawnDecoy(server, slotPos(random.nextInt(SLOTS.length)));
            }
        }

        if (getAnim() != A_NONE) {
            tickAttack(server, target);
            return;
        }
        if (players.isEmpty()) {
            return;
        }
        // Attacks come every 70 to 109 ticks, chosen with equal odds among needles (six shots),
        // curse and trap.
        if (--act3Cd <= 0) {
            act3Cd = 70 + random.nextInt(40);
            int pick = random.nextInt(3);
            if (pick == 0) {
                startAttack(A_NEEDLE, 60);
                shotsLeft = 6;
            } else if (pick == 1) {
                startAttack(A_CURSE, 40);
            } else {
                startAttack(A_TRAP, 50);
            }
        }
    }

    // ---- decoys ------------------------------------------------------------

    private void tickDecoy(ServerLevel server) {
        pin();
        Player target = nearest(inZone(server));
        if (target != null) {
            face(target.position(), 5.0F);
        }
        if (tickCount % 20 == 0) {
            // Vanish when no real puppeteer is nearby.
            boolean live = home != null && !server.getEntitiesOfClass(PuppeteerEntity.class,
                    getBoundingBox().inflate(60.0, 40.0, 60.0),
                    p -> !p.isDecoy() && p.isAlive()).isEmpty();
            if (!live && tickCount > 40) {
                discard();
            }
        }
    }

    /**
     * The burst deals 9 damage and knockback 1.2 to fightable players within 4 blocks horizontally
     * and 2 vertically. Then the decoy is discarded.
     */
    private void popDecoy(ServerLevel server, @Nullable DamageSource source) {
        server.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 1.0, getZ(), 2, 0.3, 0.3, 0.3, 0.0);
        server.sendParticles(ParticleTypes.POOF, getX(), getY() + 1.0, getZ(), 30, 0.5, 0.8, 0.5, 0.08);
        server.playSound(null, getX(), getY(), getZ(), ModSounds.PUPPET_DECOY_POP.get(),
                SoundSource.HOSTILE, 1.6F, 1.0F);
        // The burst hurts and knocks back everyone close.
        for (Player player : server.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(4.0, 2.0, 4.0), PuppetKnightEntity::fightable)) {
            hit(player, 9.0F, 1.2);
        }
        discard();
    }

    // ---- death -------------------------------------------------------------

    @Override
    public void die(DamageSource source) {
        // A decoy that dies any other way still bursts, unless it was already removed.
        if (isDecoy()) {
            if (level() instanceof ServerLevel server && !isRemoved()) {
                popDecoy(server, source);
            }
            return;
        }
        // Damage that bypasses invulnerability, and client calls, go through the normal death
        // path.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || level().isClientSide) {
            super.die(source);
            return;
        }
        int state = getState();
        if (state == ACT3) {
            // The final blow opens a death theater instead of dying.
            setHealth(1.0F);
            // Kept so the loot roll and kill record use the real blow instead of the later
            // cleanup.
            deathSource = source;
            pin();
            setState(DYING);
            // All decoys in range are discarded without bursting.
            for (PuppeteerEntity decoy : decoys((ServerLevel) level())) {
                decoy.discard();
            }
            sound(SoundEvents.WITHER_DEATH, 1.2F, 1.7F);
            return;
        }
        // Further lethal damage while dying is ignored, and health stays at 1.
        if (state == DYING) {
            return;
        }
        // Phase break: survive at a threshold and move on.
        setHealth(Math.max(1.0F, getMaxHealth() * (state < ACT2 ? 0.72F : 0.30F)));
    }

    /**
     * A 70-tick sequence. On tick 1 the curtain opens. Every 10 ticks the bass plays at pitch 0.5
     * + stateTicks/120, for example 0.58 at 10 and 1.08 at 70. At 70 the stage is restored,
     * rewards drop and the entity is discarded.
     */
    private void tickDying(ServerLevel server) {
        pin();
        bossEvent.setProgress(0.0F);
        server.sendParticles(THREAD, getX(), getY() + 1.2, getZ(), 4, 0.5, 0.9, 0.5, 0.02);
        if (stateTicks % 10 == 0) {
            server.sendParticles(ParticleTypes.POOF, getX(), getY() + 1.0, getZ(), 6, 0.4, 0.8, 0.4, 0.04);
            sound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.5F, 0.5F + stateTicks / 120.0F);
        }
        if (stateTicks == 1) {
            sayKey(server, "curtain_end");
            if (isTheater()) {
                stage().setCurtain(server, false);
            }
        }
        if (stateTicks >= 70) {
            if (isTheater()) {
                stage().setSpotlight(server, false);
                for (int pit = 0; pit < pitTimer.length; pit++) {
                    if (pitTimer[pit] > 0) {
                        stage().setPit(server, pit, false);
                        pitTimer[pit] = 0;
                    }
                }
            }
            server.sendParticles(ParticleTypes.FLASH, getX(), getY() + 1.2, getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            server.sendParticles(THREAD, getX(), getY() + 1.2, getZ(), 80, 0.8, 1.2, 0.8, 0.1);
            dropRewards(server);
            AlmanacEvents.recordKill(this, deathSource);
            bossEvent.removeAllPlayers();
            PuppetKnightEntity knight = knight();
            if (knight != null) {
                knight.discardWithKnots();
            }
            discard();
        }
    }

    /**
     * Loot is rolled by hand from her loot table, with a generic damage source when deathSource is
     * null. The last player who hurt her adds the player parameter and their luck.
     */
    private void dropRewards(ServerLevel server) {
        DamageSource source = deathSource != null ? deathSource : damageSources().generic();
        LootTable table = server.getServer().reloadableRegistries().getLootTable(getLootTable());
        LootParams.Builder params = new LootParams.Builder(server)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
        if (lastHurtByPlayer != null) {
            params = params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer)
                    .withLuck(lastHurtByPlayer.getLuck());
        }
        table.getRandomItems(params.create(LootContextParamSets.ENTITY), stack -> spawnAtLocation(stack, 0.5F));
        // Pays xpReward, 300 for the boss, as orbs half a block above her position.
        ExperienceOrb.award(server, position().add(0.0, 0.5, 0.0), xpReward);
    }

    // ---- damage routing ----------------------------------------------------

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage that bypasses invulnerability skips all phase rules.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        if (level().isClientSide) {
            return false;
        }
        // A decoy bursts only when the damage source's entity is a player. For any other damage it
        // returns false and takes nothing.
        if (isDecoy()) {
            if (source.getEntity() instanceof Player && level() instanceof ServerLevel server
                    && !isRemoved()) {
                popDecoy(server, source);
                return true;
            }
            return false; // only players can pop a decoy
        }
        int state = getState();
        // Immune while dormant, descending, behind the curtain and dying; in
        // act 1 she can only be hit while re-tying the knight.
        boolean retieing = state == ACT1 && getAnim() == A_RETIE;
        // While she is immune, the damage is refused before super.hurt runs, so there is no
        // knockback and no hurt sound.
        if (state == DORMANT || state == DESCEND || state == CURTAIN || state == DYING
                || (state == ACT1 && !retieing)) {
            return false;
        }
        // Set before super.hurt, so tickAct1 ends the re-tie on its next tick even if super.hurt
        // refuses the damage.
        if (retieing) {
            retieHit = true;
        }
        // Phase breaks happen through die().
        boolean ok = super.hurt(source, amount);
        // Example: at 300 health, a 20-point hit leaves 288, 72% of 400, instead of 280.
        if (ok && state == ACT1) {
            // Act 1 hits cannot bring her below 72% health.
            setHealth(Math.max(getHealth(), getMaxHealth() * 0.72F));
        }
        // Only accepted hits in act 3 start the decoy swap.
        if (ok && state == ACT3 && swapTimer < 0) {
            swapTimer = 12;
        }
        return ok;
    }

    /**
     * Other entities cannot shove her out of her pinned positions.
     */
    @Override
    public boolean isPushable() {
        return false;
    }

    public boolean isBreathing() {
        return !isDecoy();
    }

    /**
     * She never despawns for distance, so a fight is not lost when players walk away.
     */
    @Override
    public boolean removeWhenFarAway(double dist) {
        return false;
    }

    /**
     * She stays in peaceful difficulty as well.
     */
    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    // ---- presentation ------------------------------------------------------

    private void sayKey(ServerLevel server, String key) {
        for (Player player : inZone(server)) {
            player.displayClientMessage(Component.translatable(
                    "message.hunters_almanac.puppeteer." + key)
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC), true);
        }
    }

    /**
     * A null player means every nearby client hears the sound, in the hostile category.
     */
    private void sound(SoundEvent event, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), event, SoundSource.HOSTILE, volume, pitch);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Only real destruction of the boss clears the bar and restores the curtain and spotlight.
        // Unloading does not, and neither does removing a decoy.
        if (!level().isClientSide && !isDecoy() && reason.shouldDestroy()) {
            bossEvent.removeAllPlayers();
            if (level() instanceof ServerLevel server && getState() != DORMANT
                    && isTheater()) {
                stage().setCurtain(server, false);
                stage().setSpotlight(server, false);
            }
        }
        super.remove(reason);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Only the real boss adds viewers, so decoys show no bar of their own.
        if (!isDecoy()) {
            bossEvent.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        // Runs for decoys too. Their bars never had any viewers.
        bossEvent.removePlayer(player);
    }

    // Wooden body sounds.
    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOOD_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return null; // the death theater makes its own noise
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // A light, high-pitched wooden step.
        playSound(SoundEvents.WOOD_STEP, 0.5F, 1.3F);
    }

    @Override
    public float getVoicePitch() {
        // A higher voice pitch for her vanilla sounds.
        return 1.4F;
    }
}
