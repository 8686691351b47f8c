/*
 * Implements a boss mob whose combat is a small integer state machine. The state is kept in synced
 * entity data so clients can time animations, and tickCombat advances it one tick at a time; the
 * fight goal calls tickCombat every tick while the golem is awake and has a live target.
 * customServerAiStep runs alongside it on each server tick: it handles dormancy and waking by
 * nearby players, sets home if it is missing, applies slow regeneration and updates the boss bar.
 * hurt feeds the same state: it wakes a dormant golem, scales ranged and rear hits, and can force
 * STAGGER. Home is fixed at spawn or on the first tick, saved in NBT, and used both to clamp chase
 * destinations and to walk back once no target remains.
 */
package com.alrotro.entity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Star Golem — a boss golem that sleeps until approached, stays leashed to its home, and fights with a
 * cone sweep and a telegraphed ground slam. Arrows barely hurt it; hits from behind deal extra damage and
 * can stagger it.
 */
public class StarGolemEntity extends Monster {
    // --- combat state (one tiny state machine, driven only while awake) ---
    public static final int IDLE = 0;
    public static final int SWEEP = 1;     // 20-tick cone sweep, hit on tick 12
    public static final int RAISE = 2;     // 20-tick (14 at half HP) telegraphed start of the slam
    public static final int SLAM = 3;      // 18-tick impact, hit on tick 2
    public static final int STAGGER = 4;   // back-stabbed; briefly open

    /**
     * Phase lengths are compared with stateTicks, which starts at 1 on the first tick after a
     * state change, so SWEEP_HIT 12 lands on the twelfth tick of the sweep.
     */
    public static final int SWEEP_TICKS = 20;
    public static final int SWEEP_HIT = 12;
    public static final int SLAM_TICKS = 18;
    public static final int SLAM_HIT = 2;
    public static final int STAGGER_TICKS = 40;

    private static final float SLAM_DAMAGE = 12F;
    private static final float SHOCKWAVE_DAMAGE = 4.8F;
    /**
     * Item cooldown put on whatever a blocking player is using when the slam lands; 100 ticks is 5
     * seconds at 20 ticks per second.
     */
    private static final int SHIELD_BREAK_TICKS = 100;
    /**
     * Radius passed to getNearestPlayer while dormant; any non-creative player found inside it
     * wakes the golem.
     */
    private static final double WAKE_RANGE = 8.0;
    private static final double LEASH_RADIUS = 16.0;   // straight-line leash from home
    private static final double GIVE_UP_RADIUS = 32.0; // target this far from home — give up
    private static final int REGEN_DELAY = 600;        // 30s without taking damage → heals
    private static final int REGEN_INTERVAL = 20;      // heal 1 HP this often
    /** Damage multiplier for arrows (not tridents) and firework rockets. */
    private static final float RANGED_DAMAGE_MULTIPLIER = 0.20F;

    /**
     * Holds one of the five state constants; any other value is reset to IDLE by the default
     * branch of tickCombat.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.defineId(
            StarGolemEntity.class, EntityDataSerializers.INT);
    /**
     * While true the golem stands still, hides its boss bar, and its look and player-target goals
     * refuse to start.
     */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT = SynchedEntityData.defineId(
            StarGolemEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Shown only to players tracking the entity and hidden while dormant; its progress is
     * refreshed from health every server tick.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(getDisplayName(),
            BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.NOTCHED_10).setDarkenScreen(false);

    /**
     * Ticks spent in the current state; setState zeroes it and tickCombat increments it before
     * dispatching.
     */
    private int stateTicks;
    /**
     * Ticks left before IDLE may pick an attack; it counts down only in IDLE with a target inside
     * the give-up radius, and is reset when each attack ends and on waking.
     */
    private int attackCooldown = 26;
    /**
     * Ticks until a back stab can stagger again; it counts down on every server tick, whatever the
     * state.
     */
    private int staggerCooldown;
    /**
     * Impact point fixed when RAISE ends; doSlam computes one from the current facing if this is
     * null.
     */
    @Nullable private Vec3 slamPoint;
    /**
     * Client tickCount recorded at the last state change, used only by stateAge.
     */
    private int clientStateStart;
    /**
     * Centre of the leash and the return point; null until finalizeSpawn, loading or the first
     * customServerAiStep sets it.
     */
    @Nullable private BlockPos home;
    /**
     * Reset to 0 each time super.hurt accepts damage; regeneration starts once it passes
     * REGEN_DELAY.
     */
    private int ticksSinceHurt;

    public StarGolemEntity(EntityType<? extends StarGolemEntity> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    // ==================== attributes ====================

    public static AttributeSupplier.Builder createAttributes() {
        // With the 145 max health, the half-health threshold used by raiseTicks is 72.5;
        // FOLLOW_RANGE 24 bounds how far the target goals search.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 145.0)
                .add(Attributes.ATTACK_DAMAGE, 7.2)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A freshly constructed golem is awake and IDLE; finalizeSpawn or saved data may make it
        // dormant afterward.
        builder.define(DATA_STATE, IDLE);
        builder.define(DATA_DORMANT, false);
    }

    public int getState() {
        return entityData.get(DATA_STATE);
    }

    /**
     * Every transition goes through here, so each phase timer restarts from zero and the synced
     * value drives client animation timing.
     */
    private void setState(int state) {
        entityData.set(DATA_STATE, state);
        stateTicks = 0;
    }

    public boolean isDormant() {
        return entityData.get(DATA_DORMANT);
    }

    public void setDormant(boolean dormant) {
        entityData.set(DATA_DORMANT, dormant);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Only a change of DATA_STATE restarts the animation clock; toggling dormancy does not.
        if (DATA_STATE.equals(accessor)) {
            clientStateStart = tickCount;
        }
    }

    /** Animation progress on the client: the given age in ticks minus the tick of the last state change. */
    public float stateAge(float ageInTicks) {
        // Example: the state changed at tickCount 100 and ageInTicks is 105.5, so the animation is
        // 5.5 ticks into the state.
        return ageInTicks - clientStateStart;
    }

    /** Length of the current RAISE; shorter at half health or below. */
    public int raiseTicks() {
        // Re-evaluated on every RAISE tick, so if health drops below half when stateTicks is
        // already 14 or more, the slam begins on that tick.
        return getHealth() <= getMaxHealth() * 0.5F ? 14 : 20;
    }

    // ==================== save/load ====================

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Dormancy is always written; home is written only when set, which is why loading checks
        // HomeX before reading the three coordinates.
        tag.putBoolean("Dormant", isDormant());
        if (home != null) {
            tag.putInt("HomeX", home.getX());
            tag.putInt("HomeY", home.getY());
            tag.putInt("HomeZ", home.getZ());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setDormant(tag.getBoolean("Dormant"));
        // Without saved coordinates home stays null, and the first customServerAiStep adopts the
        // current block position.
        if (tag.contains("HomeX")) {
            home = new BlockPos(tag.getInt("HomeX"), tag.getInt("HomeY"), tag.getInt("HomeZ"));
        }
        // The boss bar took its name when the entity was constructed; a custom name present at
        // load is copied onto it here.
        if (hasCustomName()) {
            bossEvent.setName(getDisplayName());
        }
    }

    // ==================== goals ====================

    @Override
    protected void registerGoals() {
        // Lower numbers win. The fight and return-home goals both claim MOVE, and returning home
        // also needs no target, so the two never run together.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new GolemFightGoal(this));
        this.goalSelector.addGoal(2, new ReturnHomeGoal(this));
        // Wrapped so that a dormant golem does not turn toward passing players.
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 10f) {
            @Override
            public boolean canUse() {
                return !isDormant() && super.canUse();
            }
        });
        // Retaliation has no dormancy filter, but hurt has already woken the golem by the time
        // this goal reacts.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players only count as targets once we're awake.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10,
                true, false, player -> !isDormant()));
    }

    // ==================== movement / aim helpers ====================

    /** Keeps a movement destination within the leash circle around home. */
    private Vec3 leashClamp(Vec3 dest) {
        // With no home, chase destinations are not limited.
        if (home == null) {
            return dest;
        }
        Vec3 homeCenter = Vec3.atBottomCenterOf(home);
        // Only horizontal distance is tested against the radius; the height difference is ignored.
        Vec3 delta = new Vec3(dest.x - homeCenter.x, 0, dest.z - homeCenter.z);
        if (delta.length() <= LEASH_RADIUS) {
            return dest;
        }
        // Example: home centre (0.5, 64, 0.5) and destination (30.5, 70, 0.5) give a horizontal
        // distance of 30 > 16, so the result is (16.5, 64, 0.5), taking home's height instead of
        // the target's.
        Vec3 clamped = homeCenter.add(delta.normalize().scale(LEASH_RADIUS));
        return new Vec3(clamped.x, homeCenter.y, clamped.z);
    }

    private Vec3 forward() {
        // Zero pitch gives a horizontal unit vector along body yaw; the sweep arc, the slam point
        // and the back-stab test all use it.
        return Vec3.directionFromRotation(0f, this.yBodyRot);
    }

    /** Smoothly turns the body to track a target. */
    private void faceTarget(LivingEntity target, float maxStep) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        // atan2 measures from +X; subtracting 90 gives Minecraft yaw, where 0 faces +Z. A target
        // straight along +Z gives atan2 = 90 degrees and yaw 0.
        float targetYaw = (float) (Mth.atan2(dz, dx) * (180D / Mth.PI)) - 90F;
        // Turns at most maxStep degrees per call, the shorter way round; body and head are set as
        // well so forward() reflects the turn at once.
        float newYaw = Mth.approachDegrees(this.getYRot(), targetYaw, maxStep);
        this.setYRot(newYaw);
        this.yBodyRot = newYaw;
        this.yHeadRot = newYaw;
    }

    // ==================== the state machine (driven by GolemFightGoal) ====================

    void tickCombat() {
        LivingEntity target = this.getTarget();
        // Incremented before dispatch, so the first tick after setState sees 1.
        stateTicks++;
        switch (getState()) {
            case IDLE -> {
                if (target == null) {
                    return;
                }
                // A target more than 32 blocks from home gets dropped.
                if (home != null && Vec3.atBottomCenterOf(home).distanceTo(target.position()) > GIVE_UP_RADIUS) {
                    // Clearing the target ends the fight goal once the golem is IDLE, which lets
                    // ReturnHomeGoal walk it back.
                    this.setTarget(null);
                    this.getNavigation().stop();
                    return;
                }
                this.getLookControl().setLookAt(target, 20f, 20f);
                double dist = this.distanceTo(target);
                // Counts down only here, so time spent in attacks, staggered or without a target
                // does not shorten the wait.
                if (attackCooldown > 0) {
                    attackCooldown--;
                }
                if (dist > 3.0) {
                    // lope toward the target, kept inside the leash circle
                    Vec3 dest = leashClamp(target.position());
                    // A clamped destination within 1 block (squared distance 1.0) means the golem
                    // is already at the leash edge nearest the target.
                    if (dest.distanceToSqr(this.position()) > 1.0) {
                        this.getNavigation().moveTo(dest.x, dest.y, dest.z, 1.0);
                    } else {
                        // at the leash edge but past melee reach — plant and face; never walk outward
                        this.getNavigation().stop();
                        faceTarget(target, 6f);
                    }
                } else {
                    this.getNavigation().stop();
                    faceTarget(target, 6f);
                }
                // Within 4.2 blocks, a 60% roll picks the sweep. If the roll fails, or the target
                // is 4.2 to 6 blocks away, the raise starts instead. Beyond 6 blocks the cooldown
                // stays at 0, so an attack starts on the first tick the target comes in range.
                if (attackCooldown <= 0) {
                    if (dist < 4.2 && random.nextFloat() < 0.6f) {
                        setState(SWEEP);
                    } else if (dist < 6.0) {
                        setState(RAISE);
                        this.playSound(SoundEvents.GRINDSTONE_USE, 1.4f, 0.5f);
                    }
                }
            }
            case SWEEP -> {
                this.getNavigation().stop();
                // Tracking stops at the hit tick, so the arc doSweep tests is the facing reached
                // on tick 11.
                if (target != null && stateTicks < SWEEP_HIT) {
                    faceTarget(target, 5f);
                }
                if (stateTicks == SWEEP_HIT) {
                    doSweep();
                }
                if (stateTicks >= SWEEP_TICKS) {
                    setState(IDLE);
                    // Recovery of 24 to 37 ticks before the next attack choice.
                    attackCooldown = 24 + random.nextInt(14);
                }
            }
            case RAISE -> {
                this.getNavigation().stop();
                // Turns only during the first 60% of the raise: ticks 1 to 11 of 20, or 1 to 8 of
                // 14. The facing then stays fixed until the impact point is chosen.
                if (target != null && stateTicks < raiseTicks() * 0.6f) {
                    faceTarget(target, 4f);
                }
                if (stateTicks >= raiseTicks()) {
                    // fix the impact spot 3.2 blocks ahead at the end of the raise
                    slamPoint = this.position().add(forward().scale(3.2));
                    // The point is stored before setState, so the slam uses the facing at the end
                    // of RAISE.
                    setState(SLAM);
                }
            }
            case SLAM -> {
                this.getNavigation().stop();
                if (stateTicks == SLAM_HIT) {
                    doSlam();
                }
                if (stateTicks >= SLAM_TICKS) {
                    setState(IDLE);
                    // The slam's recovery is longer than the sweep's: 32 to 45 ticks.
                    attackCooldown = 32 + random.nextInt(14);
                }
            }
            case STAGGER -> {
                this.getNavigation().stop();
                if (stateTicks >= STAGGER_TICKS) {
                    setState(IDLE);
                    // After a stagger, the next attack may start 12 ticks later.
                    attackCooldown = 12;
                }
            }
            default -> setState(IDLE);
        }
    }

    private void doSweep() {
        Vec3 forward = forward();
        // Horizontal perpendicular to forward; knockback uses it, so struck entities are driven
        // across the golem's facing rather than straight away from it.
        Vec3 side = new Vec3(forward.z, 0, -forward.x);
        // The box extends 3 blocks horizontally past the golem's hitbox; the 4.6-block distance
        // test below trims it to a circle.
        AABB cone = this.getBoundingBox().inflate(3.0, 0.5, 3.0);
        for (LivingEntity living : this.level().getEntitiesOfClass(LivingEntity.class, cone,
                entity -> entity != this && entity.isAlive() && !AlmanacMobs.isStarstained(entity))) {
            Vec3 toEntity = new Vec3(living.getX() - this.getX(), 0, living.getZ() - this.getZ());
            double dist = toEntity.length();
            // the whole cone arc, but nothing standing behind the golem
            if (dist > 4.6 || (dist > 0.01 && forward.dot(toEntity.scale(1 / dist)) < 0.2)) {
                continue;
            }
            // Knockback applies only when hurt accepts the damage.
            if (living.hurt(damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE))) {
                living.knockback(1.1, -side.x, -side.z);
            }
        }
        this.playSound(SoundEvents.IRON_GOLEM_ATTACK, 1.2f, 0.6f);
    }

    private void doSlam() {
        // If no point was stored, it falls back to 3.2 blocks ahead of the current facing.
        Vec3 point = this.slamPoint != null ? this.slamPoint : this.position().add(forward().scale(3.2));
        // Impact particles at the slam point.
        if (this.level() instanceof ServerLevel serverLevel) {
            // The block half a block below the impact point supplies the debris texture; air
            // produces no block debris.
            BlockState ground = this.level().getBlockState(BlockPos.containing(point.x, point.y - 0.5, point.z));
            if (!ground.isAir()) {
                serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                        point.x, point.y + 0.1, point.z, 50, 1.6, 0.1, 1.6, 0.15);
            }
            serverLevel.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.6F, 0.84F), 1.6F),
                    point.x, point.y + 0.3, point.z, 36, 1.8, 0.2, 1.8, 0.0);
            serverLevel.sendParticles(ParticleTypes.EXPLOSION, point.x, point.y + 0.3, point.z, 1, 0, 0, 0, 0);
        }
        this.playSound(SoundEvents.ANVIL_LAND, 1.0f, 0.5f);
        this.playSound(SoundEvents.IRON_GOLEM_ATTACK, 1.5f, 0.4f);

        // The 7x4x7 box only gathers candidates; the horizontal distance below decides the damage.
        // Example: an entity 2.5 blocks away takes 4.8 damage and 0.35 lift, while one 3.2 blocks
        // away in a corner of the box is skipped.
        AABB area = new AABB(point.x - 3.5, point.y - 1.0, point.z - 3.5,
                point.x + 3.5, point.y + 3.0, point.z + 3.5);
        for (LivingEntity living : this.level().getEntitiesOfClass(LivingEntity.class, area,
                entity -> entity != this && entity.isAlive() && !AlmanacMobs.isStarstained(entity))) {
            double flat = Math.hypot(living.getX() - point.x, living.getZ() - point.z);
            float damage;
            double lift;
            if (flat <= 1.8) {
                damage = SLAM_DAMAGE;
                lift = 0.5;
            } else if (flat <= 3.0) {
                damage = SHOCKWAVE_DAMAGE;
                lift = 0.35;
            } else {
                continue;
            }
            // Read before the damage is applied, and breakShield runs whether or not hurt returns
            // true.
            boolean blocking = living instanceof Player p && p.isBlocking();
            if (living.hurt(damageSources().mobAttack(this), damage)) {
                // launch upward
                living.setDeltaMovement(living.getDeltaMovement().add(0, lift, 0));
                // Marks the velocity change so the server sends it to the client.
                living.hurtMarked = true;
            }
            // A player blocking the slam loses the shield for a while.
            if (blocking && living instanceof Player p) {
                breakShield(p);
            }
        }
    }

    /**
     * Cools down and ends use of the held item only when one is in use; a player using nothing is
     * left unaffected.
     */
    private void breakShield(Player player) {
        ItemStack using = player.getUseItem();
        if (!using.isEmpty()) {
            player.getCooldowns().addCooldown(using.getItem(), SHIELD_BREAK_TICKS);
            player.stopUsingItem();
            this.level().broadcastEntityEvent(player, (byte) 30);
        }
    }

    // ==================== dormancy, tethering, regen ====================

    private void wake(@Nullable LivingEntity entity) {
        // Acts only on a dormant golem, so repeated hits or nearby players do not reset the
        // cooldown or replay the sounds.
        if (isDormant()) {
            setDormant(false);
            setState(IDLE);
            // A 20-tick grace period after waking before the first attack.
            attackCooldown = 20;
            this.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 2.0f, 0.6f);
            this.playSound(SoundEvents.IRON_GOLEM_REPAIR, 1.5f, 0.5f);
            // Damage without a living source wakes the golem without giving it a target.
            if (entity != null) {
                this.setTarget(entity);
            }
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // The stagger rearm counts down every tick, independent of the combat state.
        if (staggerCooldown > 0) {
            staggerCooldown--;
        }
        // Covers golems that neither came through finalizeSpawn nor had a saved home.
        if (home == null) {
            home = this.blockPosition();
        }
        ticksSinceHurt++;
        // Example: after 600 ticks without accepted damage, it heals 1 on every tickCount
        // divisible by 20, which is 1 HP per second; from 72.5 health, full health takes about 73
        // seconds.
        if (ticksSinceHurt > REGEN_DELAY && tickCount % REGEN_INTERVAL == 0 && this.getHealth() < this.getMaxHealth()) {
            this.heal(1.0f);
        }
        if (isDormant()) {
            this.getNavigation().stop();
            Player nearby = this.level().getNearestPlayer(this, WAKE_RANGE);
            if (nearby != null && !nearby.isCreative()) {
                wake(nearby);
            }
        }
        // While hidden, the bar still tracks health, so it shows the right value when the golem
        // wakes.
        bossEvent.setVisible(!isDormant());
        bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The client path skips waking and every damage modifier.
        if (this.level().isClientSide) {
            return super.hurt(source, amount);
        }
        if (isDormant()) {
            // Waking happens before any scaling, so even a hit that is later reduced or rejected
            // wakes the golem.
            wake(source.getEntity() instanceof LivingEntity living ? living : null);
        }
        // Arrows (and fireworks) deal reduced damage — not tridents.
        Entity direct = source.getDirectEntity();
        // ThrownTrident extends AbstractArrow, hence the explicit exclusion. A 10-damage arrow
        // deals 2.
        if ((direct instanceof AbstractArrow && !(direct instanceof ThrownTrident)) || direct instanceof FireworkRocketEntity) {
            amount *= RANGED_DAMAGE_MULTIPLIER;
        }
        // Back stab: an attack from behind the facing deals extra damage and opens a 2-second stagger.
        Entity attacker = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (attacker != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            Vec3 toAttacker = new Vec3(attacker.getX() - this.getX(), 0, attacker.getZ() - this.getZ());
            // A dot product below -0.35 puts the attacker more than about 110 degrees off the
            // facing. Example: a 5-damage arrow from behind deals 5 x 0.2 x 1.5 = 1.5.
            if (toAttacker.lengthSqr() > 0.0001 && forward().dot(toAttacker.normalize()) < -0.35) {
                amount *= 1.5F;
                // Every rear hit gets the bonus. Staggering needs the rearm timer at 0 and cancels
                // a sweep or raise in progress, because setState replaces the state and its timer.
                if (staggerCooldown == 0 && getState() != STAGGER) {
                    setState(STAGGER);
                    staggerCooldown = 120; // 6s rearm
                    this.playSound(SoundEvents.AMETHYST_BLOCK_BREAK, 2.0f, 0.6f);
                    if (this.level() instanceof ServerLevel serverLevel) {
                        // Chip particles sit 1.2 blocks behind the golem and 3.2 blocks up.
                        Vec3 chipAt = this.position().add(forward().scale(-1.2)).add(0, 3.2, 0);
                        serverLevel.sendParticles(new DustParticleOptions(new Vector3f(1.0F, 0.6F, 0.84F), 1.4F),
                                chipAt.x, chipAt.y, chipAt.z, 24, 0.6, 0.6, 0.6, 0.0);
                    }
                }
            }
        }
        // Regeneration is delayed only by hits that super.hurt actually accepts.
        boolean hit = super.hurt(source, amount);
        if (hit) {
            ticksSinceHurt = 0;
        }
        return hit;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Tracking players see the bar; stopSeenByPlayer removes them again.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, groupData);
        // Structure gens and eggs sleep until approached.
        setDormant(reason == MobSpawnType.STRUCTURE || reason == MobSpawnType.SPAWN_EGG);
        // Together with removeWhenFarAway returning false, this keeps the golem from despawning.
        this.setPersistenceRequired();
        // Home is the spawn position, replaced by saved coordinates if the entity is later loaded.
        this.home = this.blockPosition();
        return result;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    // ==================== sounds ====================

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 1.2f, 0.6f);
    }

    @Override
    public float getVoicePitch() {
        return 0.7f;
    }

    // ==================== goal wrappers ====================

    private static class GolemFightGoal extends Goal {
        private final StarGolemEntity golem;

        GolemFightGoal(StarGolemEntity golem) {
            this.golem = golem;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = golem.getTarget();
            // Needs the golem awake and a living target; dormancy overrides a target set by any
            // other goal.
            return !golem.isDormant() && target != null && target.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps running after the target is lost or dies while an attack or stagger is still
            // playing, so the state always returns to IDLE before the goal stops.
            return canUse() || golem.getState() != StarGolemEntity.IDLE;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Makes the phase timers advance once per game tick.
            return true;
        }

        @Override
        public void stop() {
            golem.getNavigation().stop();
        }

        @Override
        public void tick() {
            golem.tickCombat();
        }
    }

    private static class ReturnHomeGoal extends Goal {
        private final StarGolemEntity golem;

        ReturnHomeGoal(StarGolemEntity golem) {
            this.golem = golem;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // distToCenterSqr greater than 4 means more than 2 blocks from the centre of the home
            // block.
            return !golem.isDormant() && golem.getTarget() == null && golem.home != null
                    && golem.home.distToCenterSqr(golem.position()) > 4.0;
        }

        @Override
        public void start() {
            BlockPos home = golem.home;
            // Walks home at speed 0.8, slower than the 1.0 used for chasing.
            golem.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0.8);
        }

        @Override
        public boolean canContinueToUse() {
            // Stops on arrival, when a target appears, when the golem becomes dormant, or when
            // navigation finishes.
            return canUse() && !golem.getNavigation().isDone();
        }
    }
}
