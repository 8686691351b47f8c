/*
 * A boss mob that fights through a scripted state machine synced to clients: an opener, hunting
 * with aimed rifle shots, walking to a forge, casting new rounds there, and staggering after a
 * failed cast. Each server tick, customServerAiStep counts down the cooldowns, runs the current
 * scripted state, and then handles disengage and reset, the boss bar, and the one-time phase
 * events. HunterGoal drives the HUNT state: bashing, trap laying, keeping range, and starting a
 * windup. aimTick then counts the windup, freezes the aim point, fires a hitscan shot, a pellet
 * fan or a magic bullet entity, spends a round and triggers the reload. The client reads the
 * synced aim, lock, target, rounds, state and scatter values to draw the laser and the shoulder
 * pose, and save data keeps the pack flag, home, rounds, state and the phase-three flag.
 */
package com.alrotro.entity;

import com.alrotro.AlroTro;
import com.alrotro.almanac.BossAdvancements;
import com.alrotro.block.HunterForgeBlockEntity;
import com.alrotro.block.HunterTrapBlock;
import com.alrotro.network.TracerPayload;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModSounds;
import com.alrotro.util.Gunfire;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

public class FreischutzEntity extends Monster {

    /**
     * Windup counter: 0 means not aiming, and aimTick raises it by one per tick up to aimTime().
     * The client reads it to draw the laser and the server reads it for the shoulder pose; the
     * opener also holds it at 1 to show the rifle raised.
     */
    private static final EntityDataAccessor<Integer> DATA_AIM = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_SHOULDER = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Entity id of the player or mob being aimed at, or -1 when none has been set. The client
     * resolves it to draw the laser before the lock. setAim(0) does not clear it; it is only
     * overwritten when a new windup or the opener starts.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.INT);
    // Aim point frozen for the last LOCK_TICKS of the windup.
    private static final EntityDataAccessor<Boolean> DATA_LOCKED = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Float copy of the server's locked point, so the client can draw the frozen laser; the server
     * itself fires at the double-precision field locked.
     */
    private static final EntityDataAccessor<Vector3f> DATA_LOCK = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.VECTOR3);
    // Rounds left in the gun; the last one is the magic round.
    private static final EntityDataAccessor<Integer> DATA_ROUNDS = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.INT);
    // Which camp act the Freischütz runs (HUNT/TO_FORGE/CAST/STAGGER/INTRO).
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.INT);
    // The next physical shot is a five-pellet scatter. Client draws its cone.
    private static final EntityDataAccessor<Boolean> DATA_SCATTER = SynchedEntityData.defineId(FreischutzEntity.class, EntityDataSerializers.BOOLEAN);

    /** Normal combat. */
    public static final int HUNT = 0;
    /** Walking to the forge to reload. */
    public static final int TO_FORGE = 1;
    /** Casting new rounds at the forge. */
    public static final int CAST = 2;
    /** Stunned after a failed cast. */
    public static final int STAGGER = 3;
    /** The opener: aims, howls, fires a warning shot; immune to most damage. */
    public static final int INTRO = 4;
    /** Length of the opener. */
    public static final int INTRO_TICKS = 140;
    /**
     * Opener tick at which the warning shot fires; the rifle is held up from tick 8 until this
     * tick.
     */
    public static final int WARNING_SHOT_AT = 75;

    /**
     * With 7 rounds over 100 ticks, one more round shows about every 14.3 ticks; for example,
     * stateTicks 15 gives 15 * 7 / 100 = 1.
     */
    private static final int CAST_TICKS = 100;          // 5s
    // Phase three casts faster.
    private static final int CAST_TICKS_FAST = 60;
    /**
     * After the stun ends, tickStagger goes back to CAST; while staggered, hurt scales incoming
     * damage by 1.5.
     */
    private static final int STAGGER_TICKS = 60;        // 3s stun
    private static final int TO_FORGE_LIMIT = 200;      // 10s, then he just casts where he stands
    // Damage per scatter pellet.
    private static final float PELLET_DAMAGE = 4.0F;

    // Aim time per shot, by phase.
    public static final int AIM_TICKS = 50;            // P1
    public static final int AIM_TICKS_MID = 44;        // P2
    public static final int AIM_TICKS_FAST = 40;       // P3
    /**
     * The lock lands at step aimTime() - 10; in phase one that is step 40 of 50, so the last 10
     * steps fire at a frozen point.
     */
    public static final int LOCK_TICKS = 10;           // aim point freezes this long before the shot
    /**
     * Full magazine size. It is also the synced default, the value restored on reset and when a
     * load has no saved count, and the fill target of a cast.
     */
    public static final int MAGIC_ROUNDS = 7;
    /**
     * 120 ticks, counted down each server tick. While it is positive, HunterGoal stands still
     * unless the target is closer than 5 blocks.
     */
    private static final int PERCH_TICKS = 6 * 20;     // how long he holds a perch after a smoke escape

    /**
     * Base damage for a single hitscan shot; each hit passes it to Gunfire.damage together with
     * the victim.
     */
    private static final float SHOT_DAMAGE = 9.0F;

    // Red aim laser; brighter and larger once locked.
    private static final DustParticleOptions LASER = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.2F), 0.6F);
    /**
     * Also used for the magic-round embers at the muzzle and for the phase-three and death
     * particle bursts.
     */
    private static final DustParticleOptions LASER_LOCK = new DustParticleOptions(new Vector3f(1.0F, 0.05F, 0.1F), 1.1F);

    /**
     * The cast recovers the ServerBossEvent type from the chained setter. Progress is set to the
     * health fraction each server tick, and players are added or removed as they start or stop
     * tracking the entity.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_6)
            .setDarkenScreen(false);
    /**
     * Counts down each server tick, and a windup can only start at 0. After a shot it is set to
     * 40, or 30 from phase two, so the bolt sound at 26 plays 14 or 4 ticks after the shot.
     */
    private int shotCooldown = 40;
    /**
     * setState resets this to 0 and customServerAiStep raises it before the state method runs, so
     * the first scripted tick sees 1.
     */
    private int stateTicks;
    /**
     * Counts every completed shot, magic and scatter included; the scatter choice reads it modulo
     * 3. It is zeroed on reset and not saved.
     */
    private int shotsFired;
    /**
     * UUID of the opener's player, looked up each opener tick. If that player cannot be found, no
     * aim and no warning shot happen, but the opener still runs out its 140 ticks.
     */
    @Nullable private UUID introTarget;
    private int perchTicks;  // holding a perch after a smoke escape: no moving off it
    private int bashCooldown;
    /**
     * Starts at 200 and is set to 300 each time HunterGoal tries to place traps, whether or not
     * any are placed.
     */
    private int trapCooldown = 200;
    /**
     * Set to 200 by a smoke escape; hurt only allows another escape once it is back at 0.
     */
    private int smokeCooldown;
    /**
     * True once the pack has been summoned. It is saved so a reload does not summon again, and
     * resetFight clears it so the pack returns in the next fight.
     */
    private boolean summoned;
    /**
     * Server-side frozen aim point, set at the lock step. setAim(0) clears it, so the next windup
     * tracks the live target again.
     */
    @Nullable private Vec3 locked;
    /**
     * Positions of traps this entity placed; entries whose block is no longer a trap are pruned
     * before new ones are placed.
     */
    private final List<BlockPos> traps = new ArrayList<>();
    /**
     * Forge position set through setHome. It bounds engagement (30 blocks), target dropping (50),
     * cover chipping (26) and smoke-escape spots (24); with no home, none of these limits apply.
     */
    @Nullable private BlockPos home;

    private static final int HOME_RANGE = 26;

    // Disengage: with no engageable target he regenerates after REGEN_AFTER ticks; at
    // RESET_AFTER the fight resets (traps removed, pack recalled) and he walks home.
    private static final int REGEN_AFTER = 100;
    /**
     * disengagedTicks reaches this value only once per disengagement, so resetFight runs once;
     * after that the counter keeps rising and drives the walk home.
     */
    private static final int RESET_AFTER = 300;
    /**
     * Counts server ticks with no engaged target outside the opener; tickDisengage zeroes it as
     * soon as a valid target is engaged again.
     */
    private int disengagedTicks;

    // Wolves summoned in phase two, recalled on reset.
    private final List<UUID> pack = new ArrayList<>();

    /**
     * Client-only pose value from 0 to 1. It rises 0.25 per tick, so it is fully up in 4 ticks,
     * and falls 0.12 per tick, so it is fully down in about 9 ticks.
     */
    private float shoulder;
    private float shoulderO; // client render history

    // Angle between scatter pellets, in radians.
    private static final float SCATTER_SPREAD = 0.14F;

    // Phase-three announcement has played.
    private boolean thirdAct;

    // Only camp cover blocks can be chipped by his shots.
    private static final TagKey<Block> COVER =
            TagKey.create(Registries.BLOCK, AlroTro.id("camp_cover"));

    public FreischutzEntity(EntityType<? extends FreischutzEntity> type, Level level) {
        super(type, level);
        this.xpReward = 60;
    }

    /**
     * With 260 max health, phase two starts at 156 health (60%) and phase three at 78 (30%).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 260.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    /**
     * Defaults: not aiming, no target (-1), no lock, a full magazine, HUNT, and no scatter.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_AIM, 0);
        builder.define(DATA_SHOULDER, false);
        builder.define(DATA_TARGET, -1);
        builder.define(DATA_LOCKED, false);
        builder.define(DATA_LOCK, new Vector3f());
        builder.define(DATA_ROUNDS, MAGIC_ROUNDS);
        builder.define(DATA_STATE, HUNT);
        builder.define(DATA_SCATTER, false);
    }

    /**
     * HunterGoal at priority 1 claims movement and looking whenever a live target exists,
     * overriding the stroll and look goals at 6 to 8. The target goals retaliate first, then pick
     * the nearest player without needing line of sight.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new HunterGoal());
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.7));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /** Aim windup progress; 0 when not aiming. */
    public int aimTicks() {
        return entityData.get(DATA_AIM);
    }

    /** Smoothed shoulder-mount pose for the model, 0..1. */
    public float shoulder(float partialTick) {
        // Blends last tick's pose with this tick's for smooth rendering between ticks.
        return Mth.lerp(partialTick, shoulderO, shoulder);
    }

    /** HP% phase: 1 above 60%, 2 at/below, 3 at/below 30%. */
    public int phase() {
        // Example: 150 / 260 is about 0.577, which is at or below 0.6 but above 0.3, so phase 2.
        // Because this is computed from health, client and server agree without a synced field.
        float f = getHealth() / getMaxHealth();
        return f <= 0.3F ? 3 : f <= 0.6F ? 2 : 1;
    }

    private boolean phaseTwo() {
        return phase() >= 2;
    }

    /**
     * Phase one gives 50 ticks, phase two 44 and phase three 40.
     */
    private int aimTime() {
        int p = phase();
        return p >= 3 ? AIM_TICKS_FAST : p == 2 ? AIM_TICKS_MID : AIM_TICKS;
    }

    // ---- hunter state ----------------------------------------------------------------

    public int hunterState() {
        return entityData.get(DATA_STATE);
    }

    public boolean isScatterAim() {
        return entityData.get(DATA_SCATTER);
    }

    /**
     * Transitions normally go through here, so each new state starts with stateTicks at 0, no
     * windup or lock, and stopped navigation; readAdditionalSaveData writes the state directly
     * instead. The scatter flag is left untouched.
     */
    private void setState(int state) {
        entityData.set(DATA_STATE, state);
        stateTicks = 0;
        setAim(0);
        getNavigation().stop();
    }

    /** Starts the opener, aimed at the given player. */
    public void beginIntro(ServerPlayer player) {
        introTarget = player.getUUID();
        setState(INTRO);
        setTarget(player);
    }

    /** Anchors him to the forge and restricts him to HOME_RANGE around it. */
    public void setHome(BlockPos pos) {
        // restrictTo limits where his pathing will take him to a 26-block radius around the forge;
        // readAdditionalSaveData also calls this so the limit survives a reload.
        this.home = pos;
        restrictTo(pos, HOME_RANGE);
    }

    public int magicRounds() {
        return entityData.get(DATA_ROUNDS);
    }

    /** True when the next shot is a magic round. */
    public boolean nextIsMagic() {
        // Rounds 1 is always magic, and rounds 2 is magic only in phase three, so phase three ends
        // each magazine with two magic shots; rounds 0 is never magic. The client evaluates this
        // too, using the synced rounds and its own health-derived phase.
        int r = magicRounds();
        // In phase three the second-to-last round is magic as well.
        return r == 1 || (r == 2 && phase() >= 3);
    }

    private void setAim(int v) {
        // Only 0 clears the lock; any other value just moves the windup counter.
        entityData.set(DATA_AIM, v);
        if (v == 0) {
            locked = null;
            entityData.set(DATA_LOCKED, false);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Only client work happens here; all server logic runs in customServerAiStep.
        if (level().isClientSide) {
            shoulderO = shoulder;
            boolean up = entityData.get(DATA_SHOULDER);
            shoulder = Mth.clamp(shoulder + (up ? 0.25F : -0.12F), 0.0F, 1.0F);
            clientLaser();
        }
    }

    /**
     * Runs every other tick, only while aiming and only when a player is within 80 blocks, which
     * limits the particle count.
     */
    private void clientLaser() {
        if (aimTicks() <= 0 || tickCount % 2 != 0) {
            return;
        }
        Level level = level();
        if (level.getNearestPlayer(this, 80) == null) {
            return;
        }
        Vec3 from = muzzle();
        if (nextIsMagic()) {
            // Magic round: embers at the muzzle instead of a laser.
            for (int i = 0; i < 3; i++) {
                level.addParticle(LASER_LOCK, from.x + (random.nextDouble() - 0.5) * 0.3,
                        from.y + (random.nextDouble() - 0.5) * 0.3,
                        from.z + (random.nextDouble() - 0.5) * 0.3, 0, 0, 0);
            }
            return;
        }
        // Laser toward the locked point, or toward the live target before the lock.
        Vec3 to;
        // Before the lock the laser follows the live target 0.3 below its eyes, the same point
        // aimTick aims at.
        boolean lockedShot = entityData.get(DATA_LOCKED);
        if (lockedShot) {
            Vector3f v = entityData.get(DATA_LOCK);
            to = new Vec3(v.x, v.y, v.z);
        } else {
            var target = level.getEntity(entityData.get(DATA_TARGET));
            if (target == null) {
                return;
            }
            to = target.getEyePosition().add(0, -0.3, 0);
        }
        Vec3 toEnd = to.subtract(from);
        // The drawn length is capped at 48 blocks, so a distant lock point still gets a bounded
        // laser.
        double dist = Math.min(toEnd.length(), 48.0);
        Vec3 dir = toEnd.normalize();
        var color = lockedShot ? LASER_LOCK : LASER;
        // Five rays at -2 to +2 times 0.14 radians (up to 0.28 radians either side), each drawn to
        // at most 12 blocks, matching the reach of fireScatter.
        if (isScatterAim()) {
            // The charge cone, fanned the way the server fans it.
            for (int p = -2; p <= 2; p++) {
                Vec3 pd = dir.yRot(p * SCATTER_SPREAD);
                for (double d = 1.0; d < Math.min(dist, 12.0); d += 0.9) {
                    level.addParticle(color, from.x + pd.x * d, from.y + pd.y * d,
                            from.z + pd.z * d, 0, 0, 0);
                }
            }
            return;
        }
        for (double d = 1.0; d < dist; d += 0.8) {
            level.addParticle(color, from.x + dir.x * d, from.y + dir.y * d, from.z + dir.z * d, 0, 0, 0);
        }
    }

    @Override
    protected void customServerAiStep() {
        // Each cooldown drops by one per tick before the state runs, so a value set to N blocks
        // its action for N ticks.
        super.customServerAiStep();
        if (shotCooldown > 0) {
            shotCooldown--;
        }
        if (bashCooldown > 0) {
            bashCooldown--;
        }
        if (trapCooldown > 0) {
            trapCooldown--;
        }
        if (smokeCooldown > 0) {
            smokeCooldown--;
        }
        if (perchTicks > 0) {
            perchTicks--;
        }
        // Raised before the switch, so a state entered this tick already sees stateTicks 1 on its
        // first run.
        stateTicks++;

        switch (hunterState()) {
            case TO_FORGE -> tickToForge();
            case CAST -> tickCast();
            case STAGGER -> tickStagger();
            case INTRO -> tickIntro();
            default -> { }
        }

        // The bolt cycles a moment after the shot.
        if (shotCooldown == 26) {
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_BOLT.get(), SoundSource.HOSTILE, 1.3F, 0.9F + random.nextFloat() * 0.1F);
        }
        // Shoulder mount while the rifle's up and for a beat after the shot.
        entityData.set(DATA_SHOULDER, aimTicks() > 0 || shotCooldown > 24);

        // Runs after the state script, so a reset here replaces whatever state the script just
        // set.
        tickDisengage();

        bossEvent.setProgress(getHealth() / getMaxHealth());

        // P2: summon the pack exactly once, on the HP threshold.
        if (!summoned && phaseTwo()) {
            summoned = true;
            summonPack();
        }
        // Phase-three announcement, once.
        if (!thirdAct && phase() >= 3) {
            thirdAct = true;
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_LAUGH.get(), SoundSource.HOSTILE, 2.0F, 0.9F);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(LASER_LOCK, getX(), getY() + 1.6, getZ(), 40, 0.8, 1.2, 0.8, 0.0);
            }
        }
    }

    /** Whether his target is alive, attackable and within 30 blocks of home. */
    private boolean engaged() {
        // Creative and spectator players count as not engaged. 900 is 30 squared, so a target more
        // than 30 blocks from home disengages him even while he still holds it.
        LivingEntity t = getTarget();
        return t != null && t.isAlive()
                && !(t instanceof Player p && (p.isCreative() || p.isSpectator()))
                && (home == null || t.blockPosition().distSqr(home) <= 900);
    }

    /**
     * The opener counts as engaged, so the fight cannot reset during it.
     */
    private void tickDisengage() {
        if (hunterState() == INTRO || engaged()) {
            disengagedTicks = 0;
            return;
        }
        disengagedTicks++;
        // Slow regeneration while nobody fights him.
        if (disengagedTicks > REGEN_AFTER && disengagedTicks < RESET_AFTER
                && tickCount % 10 == 0 && getHealth() < getMaxHealth()) {
            heal(2.0F);
        }
        // Once past the reset, every 20 ticks and only in HUNT, he re-paths toward a spot 2 blocks
        // off the forge on the z axis while he is more than 4 blocks (16 squared) from it.
        if (disengagedTicks == RESET_AFTER) {
            resetFight();
        } else if (disengagedTicks > RESET_AFTER && home != null
                && tickCount % 20 == 0 && home.distSqr(blockPosition()) > 16
                && hunterState() == HUNT) {
            getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 2.0, 0.9);
        }
    }

    /** Full reset: health, rounds, traps and pack. Only a fight that had progressed
     *  ends with the laugh; an untouched reset is silent. */
    private void resetFight() {
        // The ServerLevel pattern both guards the client and gives sl for removing blocks and
        // finding wolves.
        if (!isAlive() || !(level() instanceof ServerLevel sl)) {
            return;
        }
        // "Fresh" means full health, no pack and a full magazine; this is measured before the
        // values below are restored.
        boolean fresh = getHealth() >= getMaxHealth() && !summoned && magicRounds() >= MAGIC_ROUNDS;
        setHealth(getMaxHealth());
        setTarget(null);
        setState(HUNT);
        entityData.set(DATA_ROUNDS, MAGIC_ROUNDS);
        entityData.set(DATA_SCATTER, false);
        summoned = false;
        thirdAct = false;
        shotsFired = 0;
        shotCooldown = 40;
        trapCooldown = 200;
        smokeCooldown = 0;
        perchTicks = 0;
        // Only positions still holding a trap block are cleared, so blocks placed there since are
        // left alone.
        for (BlockPos pos : traps) {
            if (sl.getBlockState(pos).is(ModBlocks.HUNTER_TRAP.get())) {
                sl.removeBlock(pos, false);
            }
        }
        traps.clear();
        // Wolves are found by UUID among loaded entities, and only living ones are removed with a
        // smoke puff; the list is cleared either way.
        for (UUID id : pack) {
            var wolf = sl.getEntity(id);
            if (wolf instanceof ValleyWolfEntity v && v.isAlive()) {
                sl.sendParticles(ParticleTypes.LARGE_SMOKE, v.getX(), v.getY() + 0.5, v.getZ(),
                        10, 0.4, 0.4, 0.4, 0.01);
                v.discard();
            }
        }
        pack.clear();
        BossAdvancements.resetContributors(this);
        if (!fresh) {
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_LAUGH.get(), SoundSource.HOSTILE, 1.6F, 0.9F);
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_BOLT.get(), SoundSource.HOSTILE, 1.4F, 0.8F);
        }
    }

    /** Out of rounds: walk to the forge unless already beside it, otherwise cast right away. */
    private void startReload() {
        // 9 is 3 squared: farther than 3 blocks from the forge he walks there first; closer, or
        // with no home, he casts in place.
        if (home != null && home.distSqr(blockPosition()) > 9) {
            setState(TO_FORGE);
        } else {
            setState(CAST);
        }
    }

    // ---- reloading ----------------------------------------------------------------

    private void tickToForge() {
        // Without a forge there is nowhere to walk, so the cast starts where he stands.
        if (home == null) {
            setState(CAST);
            return;
        }
        Vec3 stand = Vec3.atBottomCenterOf(home);
        // Because stateTicks is 1 on the first tick, the first path is issued immediately.
        if (stateTicks % 10 == 1) {
            // Re-path every half second to a spot just beside the forge.
            getNavigation().moveTo(stand.x, stand.y, stand.z + 1.5, 1.35);
        }
        // 6.5 is a squared distance, about 2.55 blocks from the forge's bottom center; the path
        // target sits 1.5 blocks off it, inside that radius.
        if (position().distanceToSqr(stand) < 6.5 || stateTicks > TO_FORGE_LIMIT) {
            setState(CAST);
        }
    }

    private int castTime() {
        return phase() >= 3 ? CAST_TICKS_FAST : CAST_TICKS;
    }

    /**
     * Navigation is stopped every tick so that no other goal can move him during the cast.
     */
    private void tickCast() {
        getNavigation().stop();
        if (home != null) {
            Vec3 anvil = Vec3.atCenterOf(home);
            getLookControl().setLookAt(anvil.x, anvil.y, anvil.z, 30.0F, 30.0F);
        }
        int time = castTime();
        // Rounds fill in steps over the cast.
        int shown = Math.min(MAGIC_ROUNDS, stateTicks * MAGIC_ROUNDS / time);
        if (shown > magicRounds()) {
            entityData.set(DATA_ROUNDS, shown);
            // Pitch rises 0.05 per round, so the magazine audibly fills up.
            level().playSound(null, blockPosition(), SoundEvents.SMITHING_TABLE_USE, SoundSource.HOSTILE, 0.8F, 0.6F + shown * 0.05F);
        }
        // Lava sparks at the forge while he casts.
        if (level() instanceof ServerLevel sl && stateTicks % 4 == 0) {
            Vec3 p = home != null ? Vec3.atCenterOf(home) : position();
            sl.sendParticles(ParticleTypes.LAVA, p.x, p.y + 0.3, p.z, 1, 0.2, 0.1, 0.2, 0.0);
        }
        if (stateTicks >= time) {
            // Phase three: 30% chance the cast fails.
            if (phase() >= 3 && random.nextFloat() < 0.3F) {
                castFailed();
                return;
            }
            // Set directly to the full magazine, in case integer division left the last round
            // unshown.
            entityData.set(DATA_ROUNDS, MAGIC_ROUNDS);
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_BOLT.get(), SoundSource.HOSTILE, 1.4F, 0.8F);
            level().playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.5F, 0.6F);
            setState(HUNT);
            // The pause is set after setState, which does not touch shotCooldown; 20 stays below
            // the 26 bolt-sound mark, so only the sound above plays.
            shotCooldown = 20; // short pause before the next shot
        }
    }

    /** Failed cast: the rounds are lost and he staggers, then casts again. */
    private void castFailed() {
        // Zeroing the rounds makes the next cast refill from empty, so the whole cast repeats
        // after the 60-tick stagger.
        entityData.set(DATA_ROUNDS, 0);
        if (level() instanceof ServerLevel sl) {
            Vec3 p = home != null ? Vec3.atCenterOf(home) : position();
            sl.sendParticles(ParticleTypes.LAVA, p.x, p.y + 0.5, p.z, 20, 0.5, 0.3, 0.5, 0.0);
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y + 0.8, p.z, 16, 0.6, 0.6, 0.6, 0.02);
            sl.playSound(null, p.x, p.y, p.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.0F, 1.4F);
        }
        level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_HURT.get(), SoundSource.HOSTILE, 1.6F, 0.8F);
        setState(STAGGER);
    }

    private void tickStagger() {
        getNavigation().stop();
        if (stateTicks >= STAGGER_TICKS) {
            setState(CAST);
        }
    }

    /** The opener: aims at the player, wolves howl, a warning shot, then a laugh. */
    private void tickIntro() {
        // Timeline: rifle up from tick 8 to 74, howls at 10 and 55, warning shot at 75, laugh at
        // 105, HUNT at 140 with a 30-tick pause before the first shot.
        getNavigation().stop();
        Player p = introTarget != null ? level().getPlayerByUUID(introTarget) : null;
        if (p != null) {
            getLookControl().setLookAt(p, 60.0F, 60.0F);
            entityData.set(DATA_TARGET, p.getId());
            // Rifle up and held until the warning shot.
            if (stateTicks >= 8 && stateTicks < WARNING_SHOT_AT) {
                // This writes the counter directly instead of calling aimTick, so the windup never
                // advances or fires; the client still draws the laser at the player, since the
                // target id was just synced.
                entityData.set(DATA_AIM, 1);
            }
        }
        // Wolves howl around him.
        if (stateTicks == 10 || stateTicks == 55) {
            howlAround();
        }
        // Warning shot into the ground in front of the player.
        if (stateTicks == WARNING_SHOT_AT && p != null) {
            warningShot(p);
        }
        if (stateTicks == 105) {
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_LAUGH.get(), SoundSource.HOSTILE, 1.6F, 1.0F);
        }
        if (stateTicks >= INTRO_TICKS) {
            setState(HUNT);
            shotCooldown = 30; // brief pause before the first real shot
        }
    }

    /**
     * Three howls at random angles on a 20-block ring at his own height, so the sound seems to
     * come from all around.
     */
    private void howlAround() {
        for (int i = 0; i < 3; i++) {
            double ang = random.nextDouble() * Mth.TWO_PI;
            level().playSound(null, getX() + Math.cos(ang) * 20.0, getY(), getZ() + Math.sin(ang) * 20.0,
                    SoundEvents.WOLF_HOWL, SoundSource.HOSTILE, 2.5F, 0.6F + random.nextFloat() * 0.2F);
        }
    }

    /** Harmless shot that lands 1.6 blocks in front of the player, toward him. */
    private void warningShot(Player target) {
        // Takes the player-to-shooter vector with y zeroed, normalizes it and scales it to 1.6,
        // giving a point on the player's floor level 1.6 blocks toward the shooter, lifted 0.05.
        // No damage is dealt, and the tracer uses kind 1, the same kind fire sends for a shot
        // stopped by a block.
        Vec3 from = muzzle();
        Vec3 to = target.position()
                .add(position().subtract(target.position()).multiply(1, 0, 1).normalize().scale(1.6))
                .add(0, 0.05, 0);
        swing(InteractionHand.MAIN_HAND);
        level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_SHOT.get(), SoundSource.HOSTILE, 1.6F, 1.0F);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CRIT, to.x, to.y, to.z, 12, 0.1, 0.1, 0.1, 0.2);
            PacketDistributor.sendToPlayersTrackingEntity(this,
                    new TracerPayload(getId(), to, to, false, 1), new CustomPacketPayload[0]);
        }
        setAim(0);
    }

    /**
     * 1.2 blocks ahead of the eyes along the view direction and 0.15 lower. It runs on both sides,
     * and the client uses it as the laser's start.
     */
    private Vec3 muzzle() {
        Vec3 look = getViewVector(1.0F);
        return getEyePosition().add(look.scale(1.2)).add(0, -0.15, 0);
    }

    /**
     * step is the current DATA_AIM value, and HunterGoal calls this once per tick. In phase one,
     * steps 1 to 49 only count, step 40 also locks, and step 50 fires.
     */
    private void aimTick(LivingEntity target, int step) {
        int time = aimTime();
        // Read before the round is spent, so the shot that uses up the last round is the magic
        // one.
        boolean magic = nextIsMagic();
        // Aims 0.3 below the eyes, the same point the client laser uses.
        Vec3 eye = target.getEyePosition().add(0, -0.3, 0);

        if (step == time - LOCK_TICKS) {
            // Freeze the aim point for the rest of the windup.
            locked = eye;
            entityData.set(DATA_LOCK, new Vector3f((float) eye.x, (float) eye.y, (float) eye.z));
            entityData.set(DATA_LOCKED, true);
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_LOCK.get(), SoundSource.HOSTILE, 1.2F, magic ? 0.8F : 1.0F);
        }

        Vec3 aim = locked != null ? locked : eye;
        getLookControl().setLookAt(aim.x, aim.y, aim.z, 60.0F, 60.0F);

        // After firing, the aim and lock are cleared and the scatter flag is dropped, so the next
        // windup decides scatter afresh.
        if (step >= time) {
            if (isScatterAim()) {
                fireScatter(aim);
            } else {
                fire(target, aim, magic);
            }
            setAim(0);
            entityData.set(DATA_SCATTER, false);
            shotsFired++;
            shotCooldown = phaseTwo() ? 30 : 40;
            // Every shot uses up a round.
            int rounds = magicRounds();
            // The check uses the count from before the decrement: 1 goes to 0 and starts a reload.
            // In phase three, 2 goes to 1 and no reload starts, because the next shot is magic
            // too.
            if (rounds > 0) {
                entityData.set(DATA_ROUNDS, rounds - 1);
            }
            if (rounds <= 1) {
                startReload();
            }
        } else {
            entityData.set(DATA_AIM, step + 1);
        }
    }

    /**
     * A magic shot is handed whole to MagicBulletEntity.shoot and returns, with no tracer and no
     * cover chipping. Other shots are a hitscan toward aim, not toward the target, so a target
     * that moved away from a locked point can be missed.
     */
    private void fire(LivingEntity target, Vec3 aim, boolean magic) {
        var level = level();
        Vec3 muzzle = muzzle();
        swing(InteractionHand.MAIN_HAND);
        level.playSound(null, blockPosition(),
                magic ? ModSounds.FREISCHUTZ_MAGIC_SHOT.get() : ModSounds.FREISCHUTZ_SHOT.get(),
                SoundSource.HOSTILE, 1.6F, 0.95F + random.nextFloat() * 0.1F);

        if (level instanceof ServerLevel) {
            if (magic) {
                // The magic round flies as its own entity.
                MagicBulletEntity.shoot(level, this, muzzle, target);
                return;
            }

            // The ray reaches 64 blocks along the muzzle-to-aim direction.
            Vec3 end = muzzle.add(aim.subtract(muzzle).normalize().scale(64.0));
            BlockHitResult block = level.clip(new ClipContext(muzzle, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            // A block hit shortens the ray, so entities behind cover are not searched.
            boolean blocked = block.getType() != net.minecraft.world.phys.HitResult.Type.MISS;
            if (blocked) {
                end = block.getLocation();
                chipCover(block.getBlockPos());
            }
            // Searches living, pickable entities along the shortened ray with a 0.3 margin;
            // ValleyWolfEntity is excluded, so the pack never takes his shots.
            EntityHitResult hit = ProjectileUtil.getEntityHitResult(level, this, muzzle, end,
                    new AABB(muzzle, end).inflate(1.0),
                    e -> e instanceof LivingEntity && e != this
                            && !(e instanceof ValleyWolfEntity) && e.isPickable(), 0.3F);
            // The tracer ends where the ray enters the victim's box grown by 0.3, or at the box's
            // center if the ray does not cross it.
            Vec3 tracerEnd = hit != null
                    ? hit.getEntity().getBoundingBox().inflate(0.3).clip(muzzle, end).orElse(hit.getEntity().getBoundingBox().getCenter())
                    : end;
            if (hit != null && hit.getEntity() instanceof LivingEntity living) {
                living.hurt(damageSources().mobAttack(this), Gunfire.damage(living, SHOT_DAMAGE));
            }
            PacketDistributor.sendToPlayersTrackingEntity(this,
                    new TracerPayload(getId(), tracerEnd, tracerEnd, false, hit != null ? 2 : blocked ? 1 : 0),
                    new CustomPacketPayload[0]);
        }
    }

    /** Five pellets in a horizontal fan, 12 blocks reach, small hits each. */
    private void fireScatter(Vec3 aim) {
        var level = level();
        Vec3 muzzle = muzzle();
        swing(InteractionHand.MAIN_HAND);
        level.playSound(null, blockPosition(), ModSounds.FREISCHUTZ_SHOT.get(), SoundSource.HOSTILE, 1.6F, 0.75F);
        if (!(level instanceof ServerLevel)) {
            return;
        }
        Vec3 dir = aim.subtract(muzzle).normalize();
        for (int p = -2; p <= 2; p++) {
            Vec3 pd = dir.yRot(p * SCATTER_SPREAD);
            Vec3 end = muzzle.add(pd.scale(12.0));
            BlockHitResult block = level.clip(new ClipContext(muzzle, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            boolean blocked = block.getType() != net.minecraft.world.phys.HitResult.Type.MISS;
            if (blocked) {
                end = block.getLocation();
            }
            EntityHitResult hit = ProjectileUtil.getEntityHitResult(level, this, muzzle, end,
                    new AABB(muzzle, end).inflate(1.0),
                    e -> e instanceof LivingEntity && e != this
                            && !(e instanceof ValleyWolfEntity) && e.isPickable(), 0.3F);
            Vec3 tracerEnd = hit != null
                    ? hit.getEntity().getBoundingBox().inflate(0.3).clip(muzzle, end).orElse(hit.getEntity().getBoundingBox().getCenter())
                    : end;
            if (hit != null && hit.getEntity() instanceof LivingEntity living) {
                // Pellets land in the same tick - clear i-frames so each one counts.
                living.invulnerableTime = 0;
                living.hurt(damageSources().mobAttack(this), Gunfire.damage(living, PELLET_DAMAGE));
            }
            PacketDistributor.sendToPlayersTrackingEntity(this,
                    new TracerPayload(getId(), tracerEnd, tracerEnd, false, hit != null ? 2 : blocked ? 1 : 0),
                    new CustomPacketPayload[0]);
        }
    }

    /** Physical shots may break camp cover near home (40% chance). */
    private void chipCover(BlockPos pos) {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        if (home == null || pos.distSqr(home) > 676 || !sl.getBlockState(pos).is(COVER)) {
            return;
        }
        if (random.nextFloat() <= 0.4F) {
            sl.destroyBlock(pos, false, this);
        }
    }

    /**
     * The melee hit uses the 7 attack damage through doHurtTarget, then a horizontal shove of 1.6
     * away from him plus 0.45 upward. hurtMarked makes the new velocity reach the client.
     * Cancelling the aim means a close target interrupts any windup.
     */
    private void bash(LivingEntity target) {
        bashCooldown = 40;
        setAim(0);
        swing(InteractionHand.MAIN_HAND);
        doHurtTarget(target);
        Vec3 shove = target.position().subtract(position()).normalize();
        target.push(shove.x * 1.6, 0.45, shove.z * 1.6);
        target.hurtMarked = true;
        level().playSound(null, blockPosition(), SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, SoundSource.HOSTILE, 0.8F, 1.2F);
    }

    /**
     * Stale entries are pruned first, so the cap of 6 counts only live traps. Up to 20 random
     * columns in the 9 by 9 area around him are tried, and at most 3 traps are placed per call.
     */
    private void placeTraps() {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        traps.removeIf(p -> !sl.getBlockState(p).is(ModBlocks.HUNTER_TRAP.get()));
        int placed = 0;
        for (int attempt = 0; attempt < 20 && placed < 3 && traps.size() < 6; attempt++) {
            BlockPos around = blockPosition().offset(random.nextInt(9) - 4, 0, random.nextInt(9) - 4);
            // Scans from 2 above down to 2 below and takes the first air block on a sturdy top
            // face, outside squared distance 2 of his own block, then moves to the next column.
            for (int dy = 2; dy >= -2; dy--) {
                BlockPos p = around.above(dy);
                if (sl.getBlockState(p).isAir()
                        && sl.getBlockState(p.below()).isFaceSturdy(sl, p.below(), Direction.UP)
                        && p.distSqr(blockPosition()) > 2) {
                    sl.setBlock(p, ModBlocks.HUNTER_TRAP.get().defaultBlockState()
                            .setValue(HunterTrapBlock.TRAP, HunterTrapBlock.Trap.HIDDEN)
                            .setValue(HunterTrapBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random)), 3);
                    traps.add(p);
                    sl.sendParticles(ParticleTypes.COMPOSTER, p.getX() + 0.5, p.getY() + 0.2, p.getZ() + 0.5, 5, 0.3, 0.1, 0.3, 0.0);
                    placed++;
                    break;
                }
            }
        }
        if (placed > 0) {
            level().playSound(null, blockPosition(), ModSounds.FREISCHUTZ_TRAP_SET.get(), SoundSource.HOSTILE, 2.0F, 0.95F + random.nextFloat() * 0.1F);
        }
    }

    /**
     * Places 3 or 4 wolves at equal angles on a 4-block ring at his own Y. The first one is the
     * alpha, each takes his current target (possibly none), and their UUIDs are kept so resetFight
     * can recall them.
     */
    private void summonPack() {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        level().playSound(null, blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2.0F, 0.6F);
        level().playSound(null, blockPosition(), SoundEvents.WOLF_HOWL, SoundSource.HOSTILE, 3.0F, 0.7F);
        int count = 3 + random.nextInt(2);
        for (int i = 0; i < count; i++) {
            ValleyWolfEntity wolf = ModEntities.VALLEY_WOLF.get().create(sl);
            if (wolf == null) {
                continue;
            }
            double ang = i * Mth.TWO_PI / count;
            Vec3 at = position().add(Math.cos(ang) * 4.0, 0, Math.sin(ang) * 4.0);
            wolf.moveTo(at.x, getY(), at.z, random.nextFloat() * 360.0F, 0.0F);
            wolf.finalizeSpawn(sl, sl.getCurrentDifficultyAt(wolf.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            if (i == 0) {
                wolf.setAlpha(true); // the first wolf leads the pack
            }
            wolf.setTarget(getTarget());
            sl.addFreshEntity(wolf);
            pack.add(wolf.getUUID());
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, at.x, getY() + 0.5, at.z, 10, 0.4, 0.4, 0.4, 0.01);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        int state = hunterState();
        // Untouchable during the opener, except for damage that bypasses invulnerability.
        if (state == INTRO && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        // Staggered: takes 50% more damage.
        if (state == STAGGER) {
            amount *= 1.5F;
        }
        boolean hurt = super.hurt(source, amount);
        // Close hits during normal combat may trigger a smoke escape.
        if (hurt && !level().isClientSide && state == HUNT && smokeCooldown <= 0
                && source.getEntity() instanceof LivingEntity attacker
                && distanceTo(attacker) < 6.0 && random.nextInt(3) == 0) {
            smokeEscape(attacker);
        }
        return hurt;
    }

    /** Smoke cloud and a teleport: preferably up to a perch above the attacker, otherwise
     *  to a spot at his own height; with no spot found he just runs. */
    private void smokeEscape(LivingEntity attacker) {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        smokeCooldown = 200;
        SmokeCloudEntity.spawn(sl, position(), this);
        Vec3 out = findSpot(attacker, true);
        boolean perched = out != null;
        if (out == null) {
            out = findSpot(attacker, false);
        }
        if (out != null) {
            teleportTo(out.x, out.y, out.z);
            // Perched: he holds the position for a while.
            perchTicks = perched ? PERCH_TICKS : 0;
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, out.x, out.y + 1.0, out.z,
                    14, 0.5, 0.8, 0.5, 0.01);
            level().playSound(null, out.x, out.y, out.z, SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.HOSTILE, 1.2F, 0.7F);
            // Glowing for 60 ticks marks where he reappeared; the two false flags hide the
            // effect's particles and icon.
            addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, false, false));
        } else {
            Vec3 run = DefaultRandomPos.getPosAway(this, 10, 3, attacker.position());
            if (run != null) {
                getNavigation().moveTo(run.x, run.y, run.z, 1.4);
            }
        }
        setAim(0);
        shotCooldown = Math.max(shotCooldown, 30);
    }

    /** A spot 10-20 blocks from the attacker in his plain view: 2-5 blocks above him when
     *  raised, otherwise within 2 blocks of this entity's height. */
    @Nullable
    private Vec3 findSpot(LivingEntity attacker, boolean raised) {
        var level = level();
        Vec3 origin = attacker.position();
        BlockPos base = blockPosition();
        // Offsets are relative to his own block but chosen from the attacker's height. With the
        // attacker 2 blocks below him, raised mode scans dy 4 down to 0; the exact 2 to 5 lift is
        // checked per candidate.
        int minDy = raised ? (int) Math.floor(origin.y - base.getY()) + 2 : -2;
        int maxDy = raised ? (int) Math.floor(origin.y - base.getY()) + 6 : 3;
        Vec3 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        // The box is moved to the origin so it can be placed at each candidate's bottom center.
        AABB hitbox = getBoundingBox().move(-getX(), -getY(), -getZ());
        for (int tries = 0; tries < 48; tries++) {
            int dx = random.nextInt(29) - 14;
            int dz = random.nextInt(29) - 14;
            if (dx * dx + dz * dz > 196) {
                continue;
            }
            BlockPos column = base.offset(dx, 0, dz);
            // With a home, spots must stay within 24 blocks of it.
            if (home != null && column.distSqr(home.atY(column.getY())) > 24 * 24) {
                continue;
            }
            for (int dy = maxDy; dy >= minDy; dy--) {
                BlockPos feet = column.above(dy);
                var floor = level.getBlockState(feet.below());
                // An air floor only moves the scan one block lower in the same column.
                if (floor.isAir()) {
                    continue;
                }
                var shape = floor.getCollisionShape(level, feet.below());
                if (shape.isEmpty() || shape.max(Direction.Axis.Y) < 1.0) {
                    // Needs a full-height floor.
                    continue;
                }
                if (floor.is(BlockTags.LEAVES)) {
                    // Never on leaves.
                    break;
                }
                Vec3 candidate = Vec3.atBottomCenterOf(feet);
                // A blocked or wet spot ends the column, since anything lower would be buried
                // under this one.
                if (!level.noCollision(this, hitbox.move(candidate)) || !level.getFluidState(feet).isEmpty()) {
                    break;
                }
                // Lift is measured from the attacker's feet. In same-height mode it is not checked
                // but still adds to the score, so higher spots win there too.
                double lift = candidate.y - origin.y;
                if (raised ? (lift < 2.0 || lift > 5.0)
                        : Math.abs(candidate.y - getY()) > 2.0) {
                    break;
                }
                double d = candidate.distanceTo(attacker.position());
                if (d < 10 || d > 20) {
                    break;
                }
                Vec3 eye = candidate.add(0, getEyeHeight(), 0);
                // Only spots the attacker can see from the eyes are scored, so he always reappears
                // in view.
                var sight = level.clip(new ClipContext(attacker.getEyePosition(), eye,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, attacker));
                if (sight.getType() == net.minecraft.world.phys.HitResult.Type.MISS) {
                    // Prefer higher spots about 15 blocks away, with some randomness.
                    double score = lift + random.nextDouble() - Math.abs(d - 15.0) * 0.3;
                    if (score > bestScore) {
                        bestScore = score;
                        best = candidate;
                    }
                }
                break;
            }
        }
        return best;
    }

    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        // Surviving wolves scatter.
        if (level() instanceof ServerLevel sl) {
            for (ValleyWolfEntity wolf : sl.getEntitiesOfClass(ValleyWolfEntity.class,
                    getBoundingBox().inflate(48), LivingEntity::isAlive)) {
                wolf.scatter(40 + random.nextInt(60));
            }
            level().playSound(null, blockPosition(), SoundEvents.WOLF_HOWL, SoundSource.HOSTILE, 3.0F, 0.5F);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, getX(), getY() + 1.0, getZ(), 24, 0.5, 1.0, 0.5, 0.01);
            sl.sendParticles(LASER_LOCK, getX(), getY() + 2.0, getZ(), 40, 0.6, 1.0, 0.6, 0.0);
        }
        // Tell the forge he has been defeated.
        if (level() instanceof ServerLevel sl && home != null
                && sl.getBlockEntity(home) instanceof HunterForgeBlockEntity forge) {
            forge.onDefeated();
        }
        if (level() instanceof ServerLevel sl) {
            for (BlockPos pos : traps) {
                if (sl.getBlockState(pos).is(ModBlocks.HUNTER_TRAP.get())) {
                    sl.removeBlock(pos, false);
                }
            }
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // Boss: never despawns.
        setPersistenceRequired();
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    /**
     * Together with the persistence flag set in finalizeSpawn, this keeps the boss from ever
     * despawning with distance.
     */
    @Override
    public boolean removeWhenFarAway(double distSq) {
        return false;
    }

    /**
     * The opener is saved as HUNT, because its player and its tick count are not saved. stateTicks
     * is not saved either, so a restored state restarts its timer from 0.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Summoned", summoned);
        if (home != null) {
            tag.putIntArray("Home", new int[]{home.getX(), home.getY(), home.getZ()});
        }
        tag.putInt("Rounds", magicRounds());
        tag.putInt("State", hunterState() == INTRO ? HUNT : hunterState());
        tag.putBoolean("ThirdAct", thirdAct);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        summoned = tag.getBoolean("Summoned");
        int[] home = tag.getIntArray("Home");
        if (home.length == 3) {
            setHome(new BlockPos(home[0], home[1], home[2]));
        }
        entityData.set(DATA_ROUNDS, tag.contains("Rounds") ? tag.getInt("Rounds") : MAGIC_ROUNDS);
        entityData.set(DATA_STATE, tag.getInt("State"));
        thirdAct = tag.getBoolean("ThirdAct");
        // Saved with an empty gun: resume casting.
        if (magicRounds() == 0 && hunterState() == HUNT) {
            entityData.set(DATA_STATE, CAST);
        }
        if (hasCustomName()) {
            // The bar took the display name at construction; a custom name loaded from save must
            // be pushed to it again.
            bossEvent.setName(getDisplayName());
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.FREISCHUTZ_BREATH.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.FREISCHUTZ_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.FREISCHUTZ_DEATH.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 160;
    }

    /** Slight pitch variation on his voice. */
    @Override
    public float getVoicePitch() {
        return 0.95F + random.nextFloat() * 0.1F;
    }

    @Override
    public boolean doHurtTarget(net.minecraft.world.entity.Entity entity) {
        return super.doHurtTarget(entity);
    }

    /**
     * Active whenever a live target exists, whatever the state; tick itself hands every state
     * other than HUNT to its script. It ticks every server tick because the windup counts ticks.
     * stop clears the aim, so a windup cut off by losing the target never resumes.
     */
    private class HunterGoal extends Goal {

        HunterGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = FreischutzEntity.this.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public void stop() {
            setAim(0);
            FreischutzEntity.this.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            FreischutzEntity self = FreischutzEntity.this;
            LivingEntity target = self.getTarget();
            if (target == null) {
                return;
            }
            // Other states run their own script; on the way to the forge he still bashes.
            int state = self.hunterState();
            if (state != HUNT) {
                // On the way to the forge he does not aim, but a target within 3 blocks still gets
                // bashed when the cooldown allows.
                if (state == TO_FORGE && self.distanceTo(target) < 3.0 && self.bashCooldown <= 0) {
                    self.bash(target);
                }
                return;
            }

            double dist = self.distanceTo(target);
            // Drop targets more than 50 blocks from home.
            if (self.home != null && target.blockPosition().distSqr(self.home) > 2500) {
                self.setTarget(null);
                return;
            }
            boolean seen = self.getSensing().hasLineOfSight(target);
            int aim = self.aimTicks();

            // Too close: bash.
            if (dist < 3.0 && self.bashCooldown <= 0) {
                self.bash(target);
                return;
            }
            // Lay traps while the target keeps its distance.
            if (self.trapCooldown <= 0 && dist > 6.0) {
                self.trapCooldown = 300;
                self.placeTraps();
            }
            // Mid-aim: stand still and keep aiming.
            if (aim > 0) {
                self.getNavigation().stop();
                self.aimTick(target, aim);
                return;
            }
            // Keep range: back off when close, close in when far or out of sight.
            self.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // A perch is held unless the target comes within 5 blocks, where the kiting below
            // takes over.
            if (self.perchTicks > 0 && dist >= 5) {
                // Hold the perch.
                self.getNavigation().stop();
            } else if (dist < 10) {
                // Picks a point up to 16 blocks across and 7 blocks up or down, away from the
                // target; if none is found, he stays where he is this tick.
                Vec3 away = DefaultRandomPos.getPosAway(self, 16, 7, target.position());
                if (away != null) {
                    self.getNavigation().moveTo(away.x, away.y, away.z, 1.25);
                }
            } else if ((dist > 28 || !seen) && (self.home == null || target.blockPosition().distSqr(self.home) < 900)) {
                self.getNavigation().moveTo(target, 1.0);
            } else {
                self.getNavigation().stop();
            }

            // Start aiming when he can see the target; magic shots don't need line of sight.
            if (self.shotCooldown <= 0 && dist <= 40 && (seen || self.nextIsMagic())) {
                setAim(1);
                self.entityData.set(DATA_TARGET, target.getId());
                // From phase two every third physical shot at close range is a scatter.
                self.entityData.set(DATA_SCATTER, self.phaseTwo()
                        && !self.nextIsMagic() && dist < 16.0 && self.shotsFired % 3 == 2);
                self.level().playSound(null, self.blockPosition(),
                        SoundEvents.CROSSBOW_LOADING_START.value(), SoundSource.HOSTILE, 1.0F, 0.6F);
            }
        }
    }
}
