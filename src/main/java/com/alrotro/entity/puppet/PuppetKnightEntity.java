/*
 * Runs a boss mob whose behaviour lives in the server tick. serverStep removes her when she has no
 * owner, eases the body lift and pins the knot entities to five sockets. It then dispatches on the
 * synced state to that state's tick handler. A synced bitmask of cut threads decides which attacks
 * tickIdle may choose, slows her walking, scatters her aim and lengthens her cooldowns; cut and
 * retieOne edit that mask and spawn or forget knot entities. Attack handlers count stateTicks from
 * setState, fire warnings and hits at fixed ticks, then return to IDLE or a recovery state. The
 * owner's arena clamp bounds her walking, her attack targets, the leap and the dash.
 */
package com.alrotro.entity.puppet;

import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Giant puppet knight controlled by a {@link PuppeteerEntity}.
 *
 * <p>Ordinary damage does nothing to her. She hangs from five {@link PuppetKnotEntity} threads
 * (head, both arms, both legs); cutting them takes away her aim, her attacks and her speed,
 * and with all five cut she {@link #COLLAPSE}s.
 *
 * <p>Attacks are picked by weighted chance from those usable at the current distance with
 * the threads still tied — see {@link #tickIdle}.
 */
public class PuppetKnightEntity extends Monster {

    // --- states ---
    public static final int KNEEL       = 0;   // just placed, before she rises
    public static final int RISE        = 1;
    public static final int IDLE        = 2;
    public static final int SWING       = 3;   // right arm: horizontal sweep
    public static final int SLAM        = 4;   // right arm: overhead axe
    public static final int BOW         = 5;   // recovery
    public static final int GRAB        = 6;
    public static final int THROW       = 7;
    public static final int SPIN        = 8;
    public static final int LEAP_WIND   = 9;
    public static final int LEAP_AIR    = 10;
    public static final int LAND        = 11;
    public static final int YANK_WIND   = 12;
    public static final int YANK_DASH   = 13;
    /**
     * Unknown ids fall to the default branch of the dispatch, so any state value not listed above
     * ticks as a collapse.
     */
    public static final int COLLAPSE    = 14;

    // --- knot slots: bit index in the cut mask ---
    public static final int HEAD  = 0;
    public static final int R_ARM = 1;
    public static final int L_ARM = 2;
    public static final int L_LEG = 3;
    public static final int R_LEG = 4;
    /**
     * Equals 31 (binary 11111); cut compares the whole mask against it, so the collapse starts
     * only when every one of the five bits is set.
     */
    public static final int ALL_CUT = (1 << HEAD) | (1 << R_ARM) | (1 << L_ARM)
            | (1 << L_LEG) | (1 << R_LEG);

    /**
     * Synced so clients can animate the current state. setState also zeroes the server-side
     * stateTicks, and onSyncedDataUpdated stamps the tick when a new value arrives.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(PuppetKnightEntity.class, EntityDataSerializers.INT);
    /**
     * Bit i set means slot i is cut; for example, a cut head and a cut left arm give 1 | 4 = 5.
     */
    private static final EntityDataAccessor<Integer> DATA_CUT =
            SynchedEntityData.defineId(PuppetKnightEntity.class, EntityDataSerializers.INT);

    /**
     * Reddish dust used for attack warnings (rings and the dash line); THREAD below is the golden
     * burst shown where a thread is cut.
     */
    private static final DustParticleOptions WARN =
            new DustParticleOptions(new Vector3f(1.0F, 0.18F, 0.25F), 1.4F);
    private static final DustParticleOptions THREAD =
            new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.35F), 1.0F);

    /** Owning puppeteer; without one she removes herself after two seconds. */
    @Nullable
    private UUID ownerId;
    /**
     * UUID of the live knot entity for each slot. It is null while that slot is cut and after
     * moveKnots finds the knot gone; it is not saved, so after loading every tied slot waits for
     * the once-a-second respawn.
     */
    private final UUID[] knotIds = new UUID[5];

    /**
     * Server-only count of ticks since the last setState. serverStep increments it before
     * dispatching, so a handler first sees 1 on the tick after its state was set.
     */
    private int stateTicks;
    /**
     * Ticks left before tickIdle may pick another attack. It counts down every server tick in
     * every state, so time spent inside an attack is taken off it.
     */
    private int attackCooldown = 40;
    /** How far the body is held above her sockets. */
    private float lift = 3.2F;
    /**
     * Used only while the head thread is cut: aimOffset is the current miss vector and aimTimer
     * counts down to the next re-roll.
     */
    private Vec3 aimOffset = Vec3.ZERO;
    private int aimTimer;
    /**
     * Start and destination recorded by begin. The leap uses both for its arc, and the yank
     * wind-up overwrites fixedTo with the player's position each tick.
     */
    private Vec3 fixedFrom = Vec3.ZERO;
    private Vec3 fixedTo = Vec3.ZERO;
    /**
     * Player caught by GRAB; cleared by release, by a failed grab, and on the first tick of THROW.
     */
    @Nullable
    private UUID heldId;
    private int contactCooldown;
    /**
     * Players already struck by the current dash, so each is hurt at most once per dash; begin and
     * the dash start both clear it.
     */
    private final Set<UUID> hitSet = new HashSet<>();
    private int noTargetTicks;

    // Client: tick at which the current synced state began.
    private int clientStateStart;

    public final PuppetKnotEntity[] clientKnots = new PuppetKnotEntity[5];

    /**
     * Gives no experience and is marked persistent, so the game does not despawn her on its own.
     */
    public PuppetKnightEntity(EntityType<? extends PuppetKnightEntity> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        this.setPersistenceRequired();
    }

    /**
     * Step height 1.1 lets her walk up full blocks without jumping, and knockback resistance 1.0
     * cancels all knockback.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 2000.0D)
                .add(Attributes.ARMOR, 20.0D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, KNEEL);
        builder.define(DATA_CUT, 0);
    }

    // --- Synced accessors ---
    public int getState() {
        return this.entityData.get(DATA_STATE);
    }

    /**
     * Only the server calls this; clients learn of the change through the synced value and restart
     * their own animation clock.
     */
    private void setState(int id) {
        this.entityData.set(DATA_STATE, id);
        this.stateTicks = 0;
    }

    public int cutMask() {
        return this.entityData.get(DATA_CUT);
    }

    public boolean isCut(int slot) {
        // Shifts the wanted bit down to position 0. Example: mask 5, slot 2 gives 5 >> 2 = 1 and 1
        // & 1 = 1, so the left arm is cut.
        return (cutMask() >> slot & 1) != 0;
    }

    public int intact() {
        // Five minus the set bits; mask 5 has two bits set, so 3 threads remain.
        return 5 - Integer.bitCount(cutMask());
    }

    public float stateAge(float partialTick) {
        // Client-side age of the current state in ticks, fractional through partialTick, measured
        // from the tick the state value last changed.
        return this.tickCount + partialTick - this.clientStateStart;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Fires whenever the state value changes through the synced data, so the animation clock
        // restarts even if the server set the same id again.
        if (DATA_STATE.equals(accessor)) {
            this.clientStateStart = this.tickCount;
        }
    }

    public boolean ownedBy(UUID id) {
        // Guards against a null argument, so a null id never matches, even when ownerId is itself
        // null.
        return id != null && id.equals(this.ownerId);
    }

    public void setOwner(UUID id) {
        this.ownerId = id;
    }

    public void rise() {
        // Only a kneeling knight rises; calls in any other state do nothing, so repeating the call
        // cannot restart the animation.
        if (getState() == KNEEL) {
            setState(RISE);
            sound(SoundEvents.IRON_GOLEM_REPAIR, 2.0F, 0.5F);
        }
    }

    // --- Save / Load ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saves the cut mask, state and owner; knot ids and timers are not saved.
        tag.putInt("Cut", this.cutMask());
        tag.putInt("KState", this.getState());
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Writes the synced values directly instead of through setState, so stateTicks keeps its
        // default 0 and the restored state starts its timeline from the beginning.
        this.entityData.set(DATA_CUT, tag.getInt("Cut"));
        // A missing tag reads as 0, which is KNEEL, and Math.max turns any negative value into
        // KNEEL as well.
        int s = tag.getInt("KState");
        // A collapse in progress is not resumed after loading.
        this.entityData.set(DATA_STATE, s == COLLAPSE ? IDLE : Math.max(s, KNEEL));
        if (tag.hasUUID("Owner")) {
            this.ownerId = tag.getUUID("Owner");
        }
    }

    /**
     * Returns nothing: the dispatch in serverStep drives all behaviour, so the goal selectors stay
     * empty.
     */
    @Override
    protected void registerGoals() {
        // Behaviour is driven from tick(); no goals.
    }

    // --- Geometry ---
    // The five sockets in her own frame: x sideways, y up from her base, z forward.
    private static final double[][] ANCHOR = {
            {0.0, 5.8, 0.0},    // head
            {1.3, 3.0, 0.0},    // right arm
            {-1.3, 3.0, 0.0},   // left arm
            {-0.55, 1.4, 0.0},  // left leg
            {0.55, 1.4, 0.0}    // right leg
    };

    /**
     * Creates one knot for each slot whose bit is clear in the mask; cut slots get none.
     */
    public void spawnKnots(ServerLevel level) {
        for (int i = 0; i < 5; i++) {
            if (!isCut(i)) spawnKnot(level, i);
        }
    }

    private void spawnKnot(ServerLevel level, int slot) {
        // If creation fails, nothing is recorded, so the slot stays null and the once-a-second
        // respawn in serverStep tries again.
        PuppetKnotEntity knot = ModEntities.PUPPET_KNOT.get().create(level);
        if (knot == null) return;
        knot.setup(this, slot);
        Vec3 pos = knotPos(slot);
        knot.moveTo(pos.x, pos.y, pos.z, 0.0F, 0.0F);
        level.addFreshEntity(knot);
        // Recording the UUID is what lets moveKnots, discardWithKnots and ownsKnot find this knot
        // later.
        this.knotIds[slot] = knot.getUUID();
    }

    /** Socket position in model space for the given lift. */
    public static float[] knotLocal(int slot, float lift) {
        double[] a = ANCHOR[slot];
        // The same floor of 0.6 as knotPos, so the model and the server agree. Example: the head
        // at lift 3.2 gives y = 9.0, and a leg at lift -1.6 gives 1.4 - 1.6 = -0.2, raised to 0.6.
        float y = (float) Math.max(0.6, a[1] + lift);
        return new float[]{(float) a[0], y, (float) -a[2]};
    }

    public float liftNow() {
        return lift;
    }

    /** World position of this slot's knot this tick. */
    private Vec3 knotPos(int slot) {
        // Uses the same yaw convention as fwd and right. At yaw 0, forward is (0, 0, 1) and
        // "right" is (-1, 0, 0), so the right-arm socket at x = 1.3 lands 1.3 blocks toward -x of
        // her position.
        double rad = Math.toRadians(this.yBodyRot);
        double rightX = -Math.cos(rad);
        double rightZ = -Math.sin(rad);
        double fwdX = -Math.sin(rad);
        double fwdZ = Math.cos(rad);
        double[] a = ANCHOR[slot];
        double y = Math.max(0.6, a[1] + this.lift);
        return new Vec3(
                this.getX() + rightX * a[0] + fwdX * a[2],
                this.getY() + y,
                this.getZ() + rightZ * a[0] + fwdZ * a[2]);
    }

    // --- Cutting ---

    /** Severs one thread; with all five cut she collapses. */
    public void cut(int slot) {
        // Works only on the server and ignores a slot already cut, so the particles, sounds and
        // collapse check run once per thread.
        if (this.level().isClientSide || isCut(slot)) return;
        this.entityData.set(DATA_CUT, cutMask() | (1 << slot));
        // Forgetting the id stops moveKnots from positioning a knot for this slot, and the respawn
        // loop skips it because the bit is now set.
        this.knotIds[slot] = null;
        if (this.level() instanceof ServerLevel sl) {
            Vec3 p = knotPos(slot);
            sl.sendParticles(THREAD, p.x, p.y, p.z, 24, 0.3, 0.3, 0.3, 0.05);
            sl.sendParticles(ParticleTypes.CRIT, p.x, p.y, p.z, 12, 0.3, 0.3, 0.3, 0.2);
            sound(ModSounds.PUPPET_THREAD_CUT.get(), 2.0F, 1.0F);
            // Second, lower sound layered under the snap.
            sound(SoundEvents.ARMOR_STAND_BREAK, 1.5F, 0.6F);
        }
        // True only once all five bits are set; release drops any held player before the collapse
        // begins.
        if (cutMask() == ALL_CUT) {
            release();
            setState(COLLAPSE);
            sound(SoundEvents.WITHER_BREAK_BLOCK, 2.0F, 0.5F);
        }
    }

    /** Re-ties one random cut thread. Returns the tied slot, or -1. */
    public int retieOne() {
        // Collects the cut slots and picks one uniformly. Example: mask 0b01010 gives the list [1,
        // 3], and nextInt(2) chooses between the right arm and the left leg.
        List<Integer> cut = new ArrayList<>();
        for (int i = 0; i < 5; i++) if (isCut(i)) cut.add(i);
        // Returns -1 before changing anything when no thread is cut or when called on the client.
        if (cut.isEmpty() || !(this.level() instanceof ServerLevel sl)) return -1;
        int slot = cut.get(this.random.nextInt(cut.size()));
        // The bit is cleared before the knot is spawned, so the new knot belongs to a slot that
        // already counts as tied.
        this.entityData.set(DATA_CUT, cutMask() & ~(1 << slot));
        spawnKnot(sl, slot);
        Vec3 p = knotPos(slot);
        sl.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 16, 0.3, 0.5, 0.3, 0.05);
        sound(ModSounds.PUPPET_THREAD_TIE.get(), 2.0F, 1.0F);
        return slot;
    }

    /**
     * Discards every knot whose id is still recorded and loaded, then the knight herself.
     */
    public void discardWithKnots() {
        if (this.level() instanceof ServerLevel sl) {
            for (UUID id : knotIds) {
                if (id != null && sl.getEntity(id) != null) sl.getEntity(id).discard();
            }
        }
        this.discard();
    }

    // --- Tick dispatch ---

    @Override
    public void tick() {
        // Vanilla movement runs first, so the state handlers below see this tick's position.
        super.tick();
        if (this.level() instanceof ServerLevel sl) {
            serverStep(sl);
        } else {
            // Client: ease the visual lift toward whatever the synced state implies.
            updateLift();
        }
    }

    private PuppeteerEntity owner(ServerLevel level) {
        // Resolves the UUID through the level on every call. The result is null when the entity is
        // not loaded or is not a PuppeteerEntity.
        return this.ownerId != null && level.getEntity(this.ownerId) instanceof PuppeteerEntity p ? p : null;
    }

    private PuppetStage stage(ServerLevel level) {
        PuppeteerEntity o = owner(level);
        return o != null ? o.stage() : null;
    }

    private boolean theater(ServerLevel level) {
        PuppeteerEntity o = owner(level);
        return o != null && o.isTheater();
    }

    /**
     * Starts far in the past, so the first findTarget call always performs a fresh search.
     */
    private int targetAt = -1000;

    /** The target, re-picked at most every four ticks and cached in between. */
    private Player findTarget(ServerLevel level) {
        // Reuses the cache for four ticks while the cached player is alive or the cache is null.
        // Example: a pick at tick 100 is reused through tick 103 and replaced at tick 104; the
        // tickCount >= targetAt test forces a new search if the counter is ever behind the stamp.
        if (tickCount - targetAt < 4 && tickCount >= targetAt
                && (targetCache == null || targetCache.isAlive())) {
            return targetCache;
        }
        targetAt = tickCount;
        targetCache = findTarget0(level);
        return targetCache;
    }

    private Player targetCache;

    /**
     * Returns the nearest fightable player in a box extending 40 blocks sideways and 20 vertically
     * beyond her bounds. When she has an owner, only players inside its fight zone count, and
     * squared distances are compared.
     */
    private Player findTarget0(ServerLevel level) {
        PuppeteerEntity o = owner(level);
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : level.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(40.0, 20.0, 40.0),
                PuppetKnightEntity::fightable)) {
            double d = p.distanceToSqr(this);
            if (d < bestD && (o == null || o.inFightZone(p.position()))) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Players she may attack: alive, not spectators, not creative. */
    static boolean fightable(Player p) {
        return p.isAlive() && !p.isSpectator() && !p.isCreative();
    }

    private void serverStep(ServerLevel level) {
        // Without an owner (after a short grace period) she removes herself and her knots.
        if (owner(level) == null && tickCount > 40) {
            discardWithKnots();
            return;
        }

        // Keep the entity rotation on the body rotation.
        this.setYRot(this.yBodyRot);

        // The lift is updated before the knots move, so each knot sits at this tick's socket
        // height.
        updateLift();
        moveKnots(level);

        // Respawn knots for tied slots that lost theirs.
        if (tickCount % 20 == 5 && getState() != COLLAPSE) {
            for (int i = 0; i < 5; i++) {
                if (!isCut(i) && knotIds[i] == null) spawnKnot(level, i);
            }
        }

        // The state is read before the timers advance, and a handler may change it mid-tick, so
        // the gravity check below reads it again.
        int state = getState();
        stateTicks++;
        if (attackCooldown > 0) attackCooldown--;
        if (contactCooldown > 0) contactCooldown--;

        switch (state) {
            case KNEEL -> holdStill();
            case RISE -> tickRise();
            case IDLE -> tickIdle(level);
            case SWING -> tickSwing(level);
            case SLAM -> tickSlam(level);
            case BOW -> tickRecover(50);
            case GRAB -> tickGrab(level);
            case THROW -> tickThrow(level);
            case SPIN -> tickSpin(level);
            case LEAP_WIND -> tickLeapWind(level);
            case LEAP_AIR -> tickLeapAir(level);
            case LAND -> tickRecover(45);
            case YANK_WIND -> tickYankWind(level);
            case YANK_DASH -> tickYankDash(level);
            default -> tickCollapse(level);
        }
        // Only the two airborne states keep gravity off, so leaving them by any path brings her
        // back down.
        if (getState() != LEAP_AIR && getState() != YANK_DASH) setNoGravity(false);

        // Runs after the handler has moved her, and changes only her horizontal position.
        keepOnStage(level);
    }

    private void holdStill() {
        // Clears the path and horizontal velocity but keeps vertical velocity, so she can still
        // fall while standing still.
        getNavigation().stop();
        this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
    }

    /**
     * Eases the body lift toward its target: lowered while recovering, throwing, collapsing
     * or with both legs cut, raised otherwise.
     */
    private void updateLift() {
        // Both sides compute this from the synced state and mask. Each tick it closes 12% of the
        // remaining gap. Example: from 3.2 toward -1.6, the first tick gives 3.2 - 4.8 × 0.12 =
        // 2.624.
        boolean tense = getState() == BOW || getState() == LAND
                || getState() == COLLAPSE || getState() == THROW
                || (isCut(L_LEG) && isCut(R_LEG));
        float target = tense ? -1.6F : 3.2F;
        lift += (target - lift) * 0.12F;
    }

    private void moveKnots(ServerLevel level) {
        for (int i = 0; i < 5; i++) {
            // Pins each live knot to its socket with zero velocity and passes it the current lift.
            // Dead or unloaded knots are forgotten, so the respawn loop replaces them if their
            // slot is still tied.
            if (knotIds[i] == null) continue;
            Entity e = level.getEntity(knotIds[i]);
            if (e != null && e.isAlive()) {
                Vec3 p = knotPos(i);
                e.setPos(p.x, p.y, p.z);
                e.setDeltaMovement(Vec3.ZERO);
                if (e instanceof PuppetKnotEntity k) k.setLift(this.lift);
            } else {
                knotIds[i] = null;
            }
        }
    }

    private void keepOnStage(ServerLevel level) {
        PuppeteerEntity o = owner(level);
        // Keep her inside the arena. The leap is exempt while airborne; its landing point
        // is already clamped.
        if (o != null && getState() != LEAP_AIR) {
            // Uses a margin of 1.4; only x and z are corrected, and the leap is skipped because it
            // lands on an already clamped point.
            Vec3 fixed = o.clampArena(this.position(), 1.4);
            if (fixed.x != this.getX() || fixed.z != this.getZ()) {
                this.setPos(fixed.x, this.getY(), fixed.z);
            }
        }
    }

    // --- States ---

    private void tickRise() {
        holdStill();
        // Rising lasts 50 ticks with a chain sound at tick 20, then she idles with 30 ticks of
        // cooldown before her first attack.
        if (stateTicks == 20) sound(SoundEvents.CHAIN_BREAK, 2.0F, 0.5F);
        if (stateTicks >= 50) {
            setState(IDLE);
            attackCooldown = 30;
        }
    }

    private void tickRecover(int duration) {
        // Shared recovery: BOW holds for 50 ticks and LAND for 45, then she idles with a 20-tick
        // cooldown.
        holdStill();
        if (stateTicks >= duration) {
            setState(IDLE);
            attackCooldown = 20;
        }
    }

    private double speedScale() {
        // Passed to the navigation as its speed modifier. One cut leg gives 0.58 of normal speed,
        // and two give 0.32.
        boolean l = isCut(L_LEG);
        boolean r = isCut(R_LEG);
        if (l && r) return 0.32;
        if (l || r) return 0.58;
        return 1.0;
    }

    /** Turn toward a point by at most {@code rate} degrees. */
    private void faceTo(Vec3 at, float rate) {
        // atan2 measures from +x, and subtracting 90 turns that into yaw where 0 faces +z.
        // Example: a point straight along +z gives atan2(1, 0) = 90°, so the yaw is 0.
        float target = (float) (Mth.atan2(at.z - this.getZ(), at.x - this.getX())
                * 180.0 / Math.PI) - 90.0F;
        float cur = this.yBodyRot;
        // Wrapping picks the short way round. Example: from 170 toward -170 the wrapped gap is 20,
        // clamped to 14 at rate 14, giving 184.
        float delta = Mth.clamp(Mth.wrapDegrees(target - cur), -rate, rate);
        this.yBodyRot = cur + delta;
        this.yHeadRot = this.yBodyRot;
        this.setYRot(this.yBodyRot);
        // Setting the previous yaw as well removes the interpolation from the old facing for this
        // tick.
        this.yRotO = this.yBodyRot;
    }

    /** Where to aim: possibly not the player at all. */
    private Vec3 aimPoint(Player target) {
        if (isCut(HEAD)) {
            // Headless: aims at a random offset around the player, re-rolled every 18 ticks.
            if (--aimTimer <= 0) {
                aimTimer = 18;
                // Each horizontal axis gets an offset in [-6, 6), so a headless knight aims up to
                // about 8.5 blocks off the player.
                aimOffset = new Vec3((random.nextDouble() - 0.5) * 12.0, 0,
                        (random.nextDouble() - 0.5) * 12.0);
            }
            return target.position().add(aimOffset);
        }
        return target.position();
    }

    private void tickIdle(ServerLevel level) {
        Player target = findTarget(level);
        if (target == null) {
            holdStill();
            if (++noTargetTicks > 200) noTargetTicks = 0;
            return;
        }
        noTargetTicks = 0;

        Vec3 aim = aimPoint(target);
        // The aim point's height is replaced by her own, so dist is a horizontal distance.
        double dist = Math.sqrt(this.distanceToSqr(aim.x, this.getY(), aim.z));
        faceTo(aim, 14.0F);

        // Keep her walking somewhere she is allowed to stand.
        PuppeteerEntity o = owner(level);
        // The walk target is clamped with a 1.2 margin, so she paths toward the nearest allowed
        // spot instead of leaving the arena.
        Vec3 step = (o != null) ? o.clampArena(aim, 1.2) : aim;
        getNavigation().moveTo(step.x, step.y, step.z, speedScale());

        // During cooldown she keeps walking and can only bump.
        if (attackCooldown > 0) {
            contactHit(level, target);
            return;
        }

        // Weighted pick among the attacks usable at this distance with the threads left.
        List<int[]> pool = new ArrayList<>(); // {stateId, weight}
        // Spin and leap need both legs tied; the yank below only needs any three threads left.
        boolean legs = !isCut(L_LEG) && !isCut(R_LEG);

        if (!isCut(R_ARM) && dist <= 6.5) {
            pool.add(new int[]{SWING, 3});
            pool.add(new int[]{SLAM, 2});
        }
        if (!isCut(L_ARM) && dist <= 5) pool.add(new int[]{GRAB, 3});
        if (legs && dist <= 6.5) pool.add(new int[]{SPIN, 2});
        if (legs && dist >= 6 && dist <= 24) pool.add(new int[]{LEAP_WIND, 3});
        if (intact() >= 3 && dist >= 9) pool.add(new int[]{YANK_WIND, 2});

        if (pool.isEmpty()) {
            // Nothing usable from here: only the contact hit.
            contactHit(level, target);
            return;
        }

        // Example: at distance 5 with all threads tied the pool is SWING 3, SLAM 2, GRAB 3, SPIN
        // 2, total 10. For r = 6, subtracting gives 3, then 1, then -2, so GRAB starts.
        int total = 0;
        for (int[] e : pool) total += e[1];
        int r = random.nextInt(total);
        for (int[] e : pool) {
            r -= e[1];
            if (r < 0) { begin(level, e[0], target); return; }
        }
    }

    /** Close-range bump damage while no attack is chosen. */
    private void contactHit(ServerLevel level, Player target) {
        // A squared distance under 9 means within 3 blocks; the 24-tick cooldown spaces the hits.
        if (contactCooldown > 0 || this.distanceToSqr(target) >= 9) return;
        contactCooldown = 24;
        hurtPlayer(target, 6.0F, 0.9);
        sound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, 1.5F, 0.6F);
    }

    /** Starts an attack state and records the start and (arena-clamped) target points. */
    private void begin(ServerLevel level, int state, Player target) {
        // setState zeroes stateTicks, so every attack timeline starts at 1 on the next tick.
        getNavigation().stop();
        hitSet.clear();
        setState(state);
        fixedFrom = position();
        Vec3 aim = target.position();
        PuppeteerEntity o = owner(level);
        // The destination is clamped with a 2.0 margin so later movement toward it stays in the
        // arena.
        fixedTo = (o != null) ? o.clampArena(aim, 2.0) : aim;
        if (state == LEAP_WIND) sound(SoundEvents.WOOD_PLACE, 2.0F, 0.5F);
        if (state == YANK_WIND) sound(SoundEvents.CHAIN_PLACE, 2.0F, 0.5F);
        // Each cut thread adds 8 ticks. Example: two cut gives 25 + 16 = 41 ticks, counted from
        // the start of the attack.
        attackCooldown = 25 + 8 * (5 - intact());
    }

    private Vec3 fwd() {
        double rad = Math.toRadians(this.yBodyRot);
        // Same yaw convention as knotPos: yaw 0 faces +z.
        return new Vec3(-Math.sin(rad), 0, Math.cos(rad));
    }

    private Vec3 right() {
        double rad = Math.toRadians(this.yBodyRot);
        return new Vec3(-Math.cos(rad), 0, -Math.sin(rad));
    }

    private List<Player> players(ServerLevel level, double reach) {
        // Fightable players within reach of her box horizontally and 3 blocks vertically.
        return level.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(reach, 3.0, reach), PuppetKnightEntity::fightable);
    }

    private void hurtPlayer(Player p, float damage, double knock) {
        // Knockback is added only if the hurt was accepted. hurtMarked makes the new velocity
        // reach the player's client.
        if (p.hurt(damageSources().mobAttack(this), damage)) {
            Vec3 away = p.position().subtract(this.position()).multiply(1, 0, 1);
            // A player standing exactly on her axis has no horizontal direction, so her facing is
            // used instead of normalizing a zero vector.
            if (away.lengthSqr() < 1.0e-4) away = fwd();
            away = away.normalize();
            p.setDeltaMovement(p.getDeltaMovement().add(away.x * knock, 0.45, away.z * knock));
            p.hurtMarked = true;
        }
    }

    /** Ring of warning particles telegraphing an attack area. */
    private void warnRing(ServerLevel level, Vec3 center, double radius, int points) {
        for (int i = 0; i < points; i++) {
            // Points are evenly spaced; 14 points are about 25.7° apart.
            double a = i * Math.PI * 2.0 / points;
            level.sendParticles(WARN, center.x + Math.cos(a) * radius, center.y + 0.1,
                    center.z + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    private void tickSwing(ServerLevel level) {
        holdStill();
        Player target = findTarget(level);
        // Tracks the player until the swing commits.
        if (stateTicks < 14 && target != null) {
            faceTo(target.position(), 18.0F);
        }
        if (stateTicks == 6) {
            warnRing(level, position().add(fwd().scale(3.0)), 2.6, 14);
            sound(SoundEvents.WOOD_BREAK, 1.5F, 0.5F);
        }
        if (stateTicks == 18) {
            Vec3 f = fwd();
            for (Player p : players(level, 6.0)) {
                Vec3 d = p.position().subtract(position()).multiply(1, 0, 1);
                double dist = d.length();
                // Hits players within reach in front of her, or right beside her.
                if (dist < 5.5 && (dist < 1.2 || d.normalize().dot(f) > 0.35)) {
                    hurtPlayer(p, 12.0F, 1.1);
                }
            }
            sound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0F, 0.5F);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    getX() + f.x * 3, getY() + 2.0, getZ() + f.z * 3, 3, 1.0, 0.3, 1.0, 0.0);
        }
        if (stateTicks >= 36) setState(IDLE);
    }

    private void tickSlam(ServerLevel level) {
        holdStill();
        Player target = findTarget(level);
        // Track early, then hold the aim for the slam.
        if (stateTicks < 18 && target != null) {
            faceTo(target.position(), 18.0F);
        }
        // Recomputed every tick from her facing, which stops changing after tick 18, so the
        // warnings at 8 and 16 and the hit at 26 share the same final point once tracking ends.
        Vec3 at = position().add(fwd().scale(3.4));
        if (stateTicks == 8 || stateTicks == 16) {
            warnRing(level, at, 4.6, 24);
        }
        if (stateTicks == 26) {
            for (Player p : players(level, 8.0)) {
                // The test is horizontal: the centre is moved to the player's height, and 4.8
                // leaves a little more than the 4.6 warning radius.
                if (p.position().distanceTo(new Vec3(at.x, p.getY(), at.z)) < 4.8) {
                    hurtPlayer(p, 15.0F, 1.4);
                }
            }
            impact(level, at, 4.6);
            setState(BOW);
        }
    }

    /** Block-dust burst and slam sound at a point; uses stage boards when over air. */
    private void impact(ServerLevel level, Vec3 at, double spread) {
        // Samples the block half a block below the point; over air, stage boards stand in for the
        // dust.
        BlockState under = level.getBlockState(BlockPos.containing(at.x, at.y - 0.5, at.z));
        if (under.isAir()) under = ModBlocks.STAGE_BOARDS.get().defaultBlockState();
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under),
                at.x, at.y + 0.2, at.z, 70, spread * 0.5, 0.1, spread * 0.5, 0.2);
        level.sendParticles(ParticleTypes.POOF, at.x, at.y + 0.3, at.z, 24,
                spread * 0.4, 0.1, spread * 0.4, 0.05);
        sound(ModSounds.PUPPET_WOOD_SLAM.get(), 2.0F, 1.0F);
    }

    private void tickGrab(ServerLevel level) {
        holdStill();
        // The held player counts only while fightable and within 10 blocks (squared distance under
        // 100).
        Player held = (heldId != null && level.getEntity(heldId) instanceof Player hp && fightable(hp)
                && hp.distanceToSqr(this) < 100.0) ? hp : null;
        if (heldId != null && (held == null || isCut(L_ARM))) {
            // Lost the held player or the arm: let go.
            release();
            setState(IDLE);
            return;
        }

        Player target = findTarget(level);
        if (stateTicks < 14 && target != null) {
            faceTo(target.position(), 20.0F);
        }
        // At tick 16 she grabs the first player within 5 blocks and within about 78° of her facing
        // (dot above 0.2); if none, she drops straight back to IDLE.
        if (stateTicks == 16 && held == null) {
            Vec3 f = fwd();
            for (Player p : players(level, 6.0)) {
                Vec3 d = p.position().subtract(position()).multiply(1, 0, 1);
                if (d.length() < 5 && d.normalize().dot(f) > 0.2) {
                    heldId = p.getUUID();
                    held = p;
                    sound(SoundEvents.IRON_GOLEM_ATTACK, 2.0F, 0.5F);
                    break;
                }
            }
            if (held == null) { // grabbed at nothing
                release();
                setState(IDLE);
                return;
            }
        }
        if (held != null) {
            // Hold the player out in front of her, raised.
            Vec3 hand = position().add(fwd().scale(1.6)).add(right().scale(1.3)).add(0, 3.0, 0);
            held.teleportTo(hand.x, hand.y - 1.0, hand.z);
            held.setDeltaMovement(Vec3.ZERO);
            held.fallDistance = 0;
            held.hurtMarked = true;
            // Counting from the catch at 16 until THROW at 46, this fires at 20, 30 and 40: three
            // hits of 2 damage.
            if (stateTicks % 10 == 0) held.hurt(damageSources().mobAttack(this), 2.0F);
            if (stateTicks >= 46) setState(THROW);
        } else if (stateTicks > 30) {
            release();
            setState(IDLE);
        }
    }

    private void tickThrow(ServerLevel level) {
        holdStill();
        // Only tick 1 flings the player, at 1.8 horizontal speed and 0.7 up; the id is cleared on
        // that tick even if the player is gone.
        if (stateTicks == 1 && heldId != null && level.getEntity(heldId) instanceof Player p
                && fightable(p) && p.distanceToSqr(this) < 100.0) {
            Vec3 f = fwd();
            p.setDeltaMovement(f.x * 1.8, 0.7, f.z * 1.8);
            p.hurtMarked = true;
            p.hurt(damageSources().mobAttack(this), 7.0F);
            sound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 2.0F, 0.5F);
        }
        if (stateTicks == 1) heldId = null;
        if (stateTicks >= 22) setState(IDLE);
    }

    private void tickSpin(ServerLevel level) {
        holdStill();
        // Ticks 1 to 13 only warn, with a ring of radius 5 at tick 4.
        if (stateTicks < 14) {
            // Telegraph the spin radius before turning.
            if (stateTicks == 4) warnRing(level, position(), 5.0, 28);
            return;
        }
        if (stateTicks < 44) {
            // 30 ticks of 36° each, from tick 14 through 43, make three full turns.
            this.yBodyRot += 36.0F;
            this.yHeadRot = this.yBodyRot;
            this.setYRot(this.yBodyRot);
            // Fires at ticks 14, 21, 28, 35 and 42: five damage pulses within 5.2 blocks.
            if (stateTicks % 7 == 0) {
                hitSet.clear();
                for (Player p : players(level, 6.0)) {
                    if (p.position().subtract(position()).multiply(1, 0, 1).length() < 5.2) {
                        hurtPlayer(p, 7.0F, 1.2);
                    }
                }
                sound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8F, 0.5F);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                        getX(), getY() + 1.5, getZ(), 4, 2.5, 0.2, 2.5, 0.0);
            }
            return;
        }
        // Ticks 44 to 59 hold still before she idles.
        if (stateTicks >= 60) setState(IDLE);
    }

    private void tickLeapWind(ServerLevel level) {
        holdStill();
        // The landing spot drifts toward the player during the wind-up.
        Player target = findTarget(level);
        if (target != null) {
            // The landing spot closes 20% of its gap to the player each tick, then is clamped
            // again with a 2.0 margin.
            fixedTo = fixedTo.lerp(target.position(), 0.2);
            faceTo(fixedTo, 22.0F);
        }
        // Clamp the landing spot into the arena and mark it.
        PuppeteerEntity o = owner(level);
        if (o != null) fixedTo = o.clampArena(fixedTo, 2.0);
        if (stateTicks % 6 == 0) {
            // Drawn at her takeoff height, the same height she lands at.
            warnRing(level, new Vec3(fixedTo.x, fixedFrom.y, fixedTo.z), 5.8, 24);
        }
        if (stateTicks >= 22) {
            // The takeoff point is re-recorded here, since she may have been pushed since begin.
            fixedFrom = position();
            setState(LEAP_AIR);
            sound(SoundEvents.IRON_GOLEM_STEP, 2.0F, 0.4F);
        }
    }

    private void tickLeapAir(ServerLevel level) {
        setNoGravity(true);
        getNavigation().stop();
        int air = stateTicks;
        // t runs from 0 to 1 over 26 ticks, and the height is 6.5 × sin(πt), peaking 6.5 above
        // takeoff at tick 13.
        double t = Math.min(1.0, air / 26.0);
        Vec3 pos = fixedFrom.lerp(fixedTo, t);
        double arc = 6.5 * Math.sin(Math.PI * t);
        setPos(pos.x, fixedFrom.y + arc, pos.z);
        setDeltaMovement(Vec3.ZERO);
        fallDistance = 0;
        if (air >= 26) {
            // Lands exactly on the clamped spot at takeoff height and hurts players within 6
            // blocks horizontally.
            setPos(fixedTo.x, fixedFrom.y, fixedTo.z);
            setNoGravity(false);
            Vec3 at = position();
            for (Player p : players(level, 8.0)) {
                if (p.position().distanceTo(new Vec3(at.x, p.getY(), at.z)) < 6.0) {
                    hurtPlayer(p, 14.0F, 1.6);
                }
            }
            impact(level, at, 6.0);
            setState(LAND);
        }
    }

    private void tickYankWind(ServerLevel level) {
        holdStill();
        Player target = findTarget(level);
        if (target != null) {
            faceTo(target.position(), 24.0F);
            fixedTo = target.position();
        }
        // Telegraph the dash with a line of particles ahead of her.
        if (stateTicks % 4 == 0) {
            Vec3 f = fwd();
            // Twelve dots 1.5 apart mark 18 blocks ahead, redrawn every fourth tick.
            for (int i = 1; i <= 12; i++) {
                level.sendParticles(WARN, getX() + f.x * i * 1.5, getY() + 0.15,
                        getZ() + f.z * i * 1.5, 1, 0, 0, 0, 0);
            }
        }
        if (stateTicks >= 22) {
            setState(YANK_DASH);
            hitSet.clear();
            sound(SoundEvents.CHAIN_BREAK, 2.0F, 0.5F);
        }
    }

    private void tickYankDash(ServerLevel level) {
        setNoGravity(true);
        Vec3 f = fwd();
        // Dash forward, clamped to the arena; reaching the edge ends the dash.
        PuppeteerEntity o = owner(level);
        // 3.2 blocks per tick for at most 8 ticks gives up to 25.6 blocks.
        Vec3 step = position().add(f.scale(3.2));
        Vec3 fixed = (o != null) ? o.clampArena(step, 1.4) : step;
        // If the clamp moved the step more than 0.1 blocks horizontally, she has reached the arena
        // edge and the dash ends.
        boolean walled = fixed.distanceToSqr(step.x, fixed.y, step.z) > 0.01;
        setPos(fixed.x, getY(), fixed.z);
        setDeltaMovement(Vec3.ZERO);
        for (Player p : players(level, 3.5)) {
            // Set.add returns false for a player already in the set, so each player is hurt once
            // per dash.
            if (hitSet.add(p.getUUID())) hurtPlayer(p, 10.0F, 1.5);
        }
        level.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.3, getZ(), 8, 1.0, 0.1, 1.0, 0.02);
        if (stateTicks >= 8 || walled) {
            setNoGravity(false);
            setState(BOW);
        }
    }

    private void tickCollapse(ServerLevel level) {
        holdStill();
        setNoGravity(false);
        // She comes apart in stages.
        if (stateTicks % 6 == 0) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.OAK_PLANKS.defaultBlockState()),
                    getX(), getY() + 3.0, getZ(), 14, 0.9, 1.6, 0.9, 0.1);
            sound(SoundEvents.WOOD_BREAK, 1.6F, 0.5F + random.nextFloat() * 0.3F);
        }
        if (stateTicks == 55) {
            // She hits the boards.
            impact(level, position(), 3.5);
        }
        if (stateTicks >= 85) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            Blocks.OAK_PLANKS.defaultBlockState()),
                    getX(), getY() + 1.0, getZ(), 80, 1.5, 0.5, 1.5, 0.2);
            PuppeteerEntity o = owner(level);
            if (o != null) o.onKnightFell();
            discardWithKnots();
        }
    }

    private void sound(SoundEvent s, float v, float p) {
        this.level().playSound(null, getX(), getY(), getZ(), s, SoundSource.HOSTILE, v, p);
    }

    // --- Immunities ---

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only invulnerability-bypassing damage gets through; everything else just knocks on wood.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
            return super.hurt(source, amount);
        // Limited to ticks divisible by 4, so a flurry of hits makes the wood sound at most once
        // every four ticks.
        if (!this.level().isClientSide && (this.tickCount % 4 == 0)) {
            sound(SoundEvents.WOOD_HIT, 1.0F, 0.6F);
        }
        return false;
    }

    // --- Spawn ---

    public boolean shouldBeSaved() {
        return false;
    }

    // --- Knot access ---
    public boolean ownsKnot(int slot, UUID id) {
        // Tells a knot whether it is still the one recorded for its slot. A cut or replaced slot
        // gives false, and the range check keeps bad slots out of the array; id must not be null.
        return slot >= 0 && slot < 5 && id.equals(knotIds[slot]);
    }

    private void release() {
        heldId = null;
    }

    // --- Physics & AI configuration ---

    @Override
    public boolean isPickable() {
        // Keeping her body unpickable stops player attacks and interactions from selecting her
        // directly.
        return false;
    }

    @Override
    public boolean canBeHitByProjectile() {
        // Projectiles pass through her instead of hitting her.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState blockState) {
        // Two layered step sounds give the wooden body a heavier tread.
        playSound(SoundEvents.WOOD_STEP, 1.8F, 0.5F);
        playSound(SoundEvents.IRON_GOLEM_STEP, 0.8F, 0.5F);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.WOOD_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WOOD_BREAK;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Refusing every effect keeps potions and status effects off her.
        return false;
    }

    public LivingEntity dummy() {
        return this;
    }

    public DamageSources dmg() {
        return damageSources();
    }

    public AABB box() {
        return getBoundingBox();
    }
}
