/*
 * A boss monster that moves itself instead of using vanilla physics. Each server aiStep runs a
 * state machine (patrol, approach, charge, roar, dive and erupt, hold a submarine, stunned,
 * recover, return) that yields a desired direction and speed, and steer() blends velocity toward
 * it, clamps height and turns the body. After that, tick() rebuilds a spine of joints trailing the
 * head and places the snout, neck, body and tail parts along it. Part hits go through hurtPart and
 * head hits through hurt, and both end in damage(). Broken plates and the jaw state are synced so
 * the client can show them, and the boss bar follows health and phase.
 */
package com.alrotro.entity.leviathan;

import com.alrotro.abyss.LeviathanLairBlockEntity;
import com.alrotro.diving.DivingEvents;
import com.alrotro.vehicle.sub.SubmarineEntity;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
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
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * The leviathan: a multipart boss made of a head trailed by a chain of armored
 * segments, driven by a state machine around its lair. Explosions break segment
 * plates; broken plates take double damage.
 */
public class LeviathanEntity extends Monster {
    /**
     * Number of body segments. It sizes body (16), joints (17) and parts (19), and plate bits 0 to
     * 15 of the broken-plate int.
     */
    public static final int SEGMENTS = 16;
    /**
     * Fixed distance kept between neighbouring joints, so the spine is 16 × 3.5 = 56 blocks long.
     */
    public static final double SEG_LEN = 3.5;
    /**
     * How far behind the head center the neck base joint sits; updateBody also drops it 1 block.
     */
    public static final double NECK = 5.6;
    /**
     * Height of the head center above the entity position; steer subtracts it so the head, not the
     * feet, stays under the ceiling.
     */
    public static final double HEAD_UP = 2.25;
    /** Segment widths head→tail, scaled down for the part hitboxes. */
    public static final float[] WIDTHS = {
            52f, 51f, 50f, 48f, 46f, 44f, 41f, 38f,
            35f, 32f, 29f, 26f, 23f, 20f, 17f, 14f
    };

    /** Broken armor plates (bitmask), synced to the client. */
    private static final EntityDataAccessor<Integer> DATA_BROKEN =
            SynchedEntityData.defineId(LeviathanEntity.class, EntityDataSerializers.INT);
    /** Synced so the client jaw follows the server theatrics. */
    private static final EntityDataAccessor<Byte> DATA_JAW =
            SynchedEntityData.defineId(LeviathanEntity.class, EntityDataSerializers.BYTE);
    /**
     * The client eases its jaw toward 0.08 for closed, 0.62 for bite and 1.05 for wide.
     */
    public static final byte JAW_CLOSED = 0, JAW_BITE = 1, JAW_WIDE = 2;

    // ---- geometry (server) ----
    private final LeviathanPart snout;
    /**
     * The neck part is placed 3.4 blocks behind the head center. This is separate from the neck
     * base joint, which sits 5.6 blocks back.
     */
    private final LeviathanPart neck;
    private final LeviathanPart tail;
    /**
     * Body part i carries index i, which is also its bit in the broken-plate mask.
     */
    private final LeviathanPart[] body = new LeviathanPart[SEGMENTS];
    /**
     * Order is snout, neck, body 0 to 15, tail; setId gives them consecutive ids in this order.
     */
    private final LeviathanPart[] parts;
    /** joints[0] = neck base (just behind the head); joints[SEGMENTS] = tail root. */
    public final Vec3[] joints = new Vec3[SEGMENTS + 1];
    /**
     * Copy of joints taken just before each update, so both the previous and current spine
     * positions are available.
     */
    public final Vec3[] jointsO = new Vec3[SEGMENTS + 1];

    // ---- brain ----
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.translatable("entity.hunters_almanac.leviathan"),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10)
            .setDarkenScreen(true);

    /**
     * Stays null until setHome, a saved "Home" tag, or the first server aiStep, which defaults it
     * to 12 blocks below the entity.
     */
    @Nullable private BlockPos home;
    /** Horizontal leash radius around home. */
    public static final double TERRITORY = 150.0;
    /**
     * When a home is set, steer keeps the head at or below this height.
     */
    public static final double CEILING_Y = -90.0;

    /**
     * Always leave a state through enter(), so stateTicks restarts at 0 for the new state.
     */
    private State state = State.PATROL;
    private int stateTicks;
    /**
     * Ticks until the first roar is allowed. aiStep counts it down, and chooseAttack and
     * updatePhase reset it.
     */
    private int roarCooldown = 200;
    /**
     * Ticks until a dive is allowed; dives also need phase 1 or higher.
     */
    private int diveCooldown = 300;
    /**
     * Counts only PATROL ticks. It is reset on any tick with a target, and past 600 the patrol
     * heals.
     */
    private int idleTicks;
    /**
     * Advanced in PATROL and reused by DIVE to pick which side of the target to sink on.
     */
    private float patrolAngle;
    /**
     * Re-evaluated every 20 ticks by pickTarget; only players are ever chosen.
     */
    @Nullable private LivingEntity target;
    /**
     * Unit direction fixed when a charge or eruption starts. It drives steering, sub impulses and
     * knockback.
     */
    private Vec3 chargeDir = Vec3.ZERO;
    /**
     * Limits each charge to one bite, and also lets the charge end early.
     */
    private boolean bitThisCharge;
    /** 0 normal, 1 below 60% health, 2 below 30%: faster, with dives and shorter cooldowns. */
    private int phase;

    /** GRAPPLE: the sub currently clenched in the jaws, and the damage taken while holding it. */
    @Nullable private SubmarineEntity held;
    /**
     * Grows in damage() while in HOLD; at 45 or more the sub breaks free.
     */
    private float holdDamage;
    /** Ticks left of harpoon slowdown (see harpooned()). */
    private int harpoonTicks;

    /** Client-side smoothed jaw opening. */
    public float jaw, jawO;

    /**
     * Applied in damage() when the direct and causing entity are the same living entity, that is,
     * a plain melee hit.
     */
    private static final float MELEE_FACTOR = 0.75F;

    public LeviathanEntity(EntityType<? extends LeviathanEntity> type, Level level) {
        super(type, level);
        // With noPhysics and no gravity, all motion comes from steer() moving the position
        // directly.
        this.noPhysics = true;
        this.setNoGravity(true);
        this.xpReward = 500;

        snout = new LeviathanPart(this, LeviathanPart.SNOUT, 4.2f, 3.4f);
        neck = new LeviathanPart(this, LeviathanPart.NECK, 4.6f, 4.2f);
        for (int i = 0; i < SEGMENTS; i++) {
            // Example: WIDTHS[0] = 52 gives 52 × 1.6 / 16 = 5.2, then 4.94 after the 0.95 scale.
            // WIDTHS[15] = 14 gives 1.33, still above the 1.2 floor.
            float hw = WIDTHS[i] * 1.6f / SEGMENTS;
            body[i] = new LeviathanPart(this, i, Math.max(1.2f, hw * 0.95f), Math.max(1.2f, hw * 0.95f));
        }
        // The tail's index is SEGMENTS, which lies outside the plate range, so hurtPart applies no
        // armor multiplier to it.
        tail = new LeviathanPart(this, SEGMENTS, 2.0f, 4.0f);

        parts = new LeviathanPart[SEGMENTS + 3];
        parts[0] = snout;
        parts[1] = neck;
        System.arraycopy(body, 0, parts, 2, SEGMENTS);
        parts[parts.length - 1] = tail;

        // Reserve contiguous ids for the parts, as vanilla multipart entities do.
        this.setId(ENTITY_COUNTER.getAndAdd(parts.length + 1) + 1);
        // Combined with removeWhenFarAway returning false, the boss is never despawned for
        // distance.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // With 600 health, phase 1 starts below 360 and phase 2 below 180 (see updatePhase).
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 600.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 16.0)
                .add(Attributes.FOLLOW_RANGE, 80.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // parts is null until the constructor assigns it, so any earlier setId call only sets the
        // boss's own id.
        if (parts != null) {
            // Keeps the parts on ids id + 1 to id + parts.length whenever the boss id changes.
            for (int i = 0; i < parts.length; i++) parts[i].setId(id + i + 1);
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BROKEN, 0);
        builder.define(DATA_JAW, JAW_CLOSED);
    }

    public boolean isBroken(int segment) {
        // Shift binds tighter than &, so this reads bit `segment` of the mask. Example: a mask of
        // 0b101 means segments 0 and 2 are broken.
        return (entityData.get(DATA_BROKEN) >> segment & 1) != 0;
    }

    /** Armor breach, caused by explosive damage to a plated segment (see hurtPart). */
    private void breakPlate(int segment) {
        // ORs in the segment's bit, so setting an already broken plate changes nothing. The new
        // mask reaches clients through synced data.
        entityData.set(DATA_BROKEN, entityData.get(DATA_BROKEN) | 1 << segment);
        // segmentCenter needs the joints built, which updateBody does on the first tick.
        Vec3 c = segmentCenter(segment);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CRIT, c.x, c.y + 1.0, c.z, 30, 1.0, 0.6, 1.0, 0.3);
            sl.playSound(null, c.x, c.y, c.z, SoundEvents.SHIELD_BREAK,
                    SoundSource.HOSTILE, 3f, 0.5f);
        }
    }

    public byte jawState() {
        return entityData.get(DATA_JAW);
    }

    private void setJaw(byte s) {
        entityData.set(DATA_JAW, s);
    }

    public void setHome(BlockPos p) {
        home = p;
    }

    // ------------------------------------------------------------------ geometry

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        // Returns the live array, not a copy.
        return parts;
    }

    /** Center of the head, HEAD_UP above the entity position. */
    public Vec3 headCenter() {
        return position().add(0, HEAD_UP, 0);
    }

    /** Unit vector the head points along, from pitch and yaw. */
    public Vec3 facing() {
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public Vec3 segmentCenter(int i) {
        // Midpoint of joints i and i + 1, so i must be 0 to SEGMENTS-1 and updateBody must already
        // have filled joints.
        return joints[i].add(joints[i + 1]).scale(0.5);
    }

    /**
     * Follow-the-leader chain: joint 0 is pinned behind the head, and each later joint is pulled
     * toward where it was, at exactly SEG_LEN from its predecessor.
     */
    private void updateBody() {
        Vec3 f = facing();
        Vec3 neckBase = headCenter().subtract(f.scale(NECK)).add(0, -1.0, 0);
        // joints starts full of nulls; the first call lays the spine out straight behind the head,
        // so the loop below never sees a null.
        if (joints[0] == null) {
            // First update: layout the whole spine behind the head.
            for (int i = 0; i <= SEGMENTS; i++) {
                joints[i] = neckBase.subtract(f.scale(SEG_LEN * i));
                jointsO[i] = joints[i];
            }
        }
        // Snapshots the positions before they move, for jointsO.
        for (int i = 0; i <= SEGMENTS; i++) jointsO[i] = joints[i];

        joints[0] = neckBase;
        for (int i = 1; i <= SEGMENTS; i++) {
            // Example: if joint i - 1 moves 1 block forward, the old vector to joint i lengthens
            // and is rescaled to 3.5, so joint i trails after it.
            Vec3 d = joints[i].subtract(joints[i - 1]);
            // If two joints coincide there is no direction to normalize, so the joint falls
            // straight back, opposite the facing.
            if (d.lengthSqr() < 1e-6) d = f.scale(-1); // degenerate: trail straight back
            joints[i] = joints[i - 1].add(d.normalize().scale(SEG_LEN));
        }
        // Snout rides ahead of the head proper (the jaw line), neck behind it.
        Vec3 head = headCenter();
        place(snout, head.add(f.scale(4.6)).add(0, -0.6, 0));
        place(neck, head.subtract(f.scale(3.4)));
        for (int i = 0; i < SEGMENTS; i++) place(body[i], segmentCenter(i));
        // Extends the direction of the last segment so the tail hangs 1.5 blocks past the tail
        // root.
        Vec3 tailDir = joints[SEGMENTS].subtract(joints[SEGMENTS - 1]).normalize();
        place(tail, joints[SEGMENTS].add(tailDir.scale(1.5)));
    }

    /**
     * Moves a part so its bounding box is centered vertically on the point, and records its old
     * position.
     */
    private static void place(LeviathanPart part, Vec3 center) {
        // Old and previous positions are both set to the pre-move spot, so the part's previous
        // position is always last tick's.
        part.xo = part.getX();
        part.yo = part.getY();
        part.zo = part.getZ();
        part.xOld = part.xo;
        part.yOld = part.yo;
        part.zOld = part.zo;
        // setPos takes the bottom of the box, hence half the height is subtracted from the center.
        part.setPos(center.x, center.y - part.getBbHeight() / 2.0, center.z);
    }

    @Override
    public void tick() {
        // super.tick runs the living-entity update, including aiStep, so the body is rebuilt after
        // this tick's move.
        super.tick();
        updateBody();
        if (level().isClientSide) {
            jawO = jaw;
            float target = switch (jawState()) {
                case JAW_BITE -> 0.62f;
                case JAW_WIDE -> 1.05f;
                default -> 0.08f;
            };
            // Closes 25% of the gap each tick. Example: from 0.08 toward 1.05, the jaw reaches
            // 0.3225 after one tick.
            jaw += (target - jaw) * 0.25f;
            // Bubbles rise from a random segment.
            if (random.nextInt(3) == 0) {
                Vec3 m = segmentCenter(random.nextInt(SEGMENTS));
                level().addParticle(ParticleTypes.BUBBLE,
                        m.x + random.nextGaussian(), m.y + 1.5, m.z + random.nextGaussian(),
                        0, 0.05, 0);
            }
        }
    }

    // -------------------------------------------------------------------- brain

    @Override
    public void aiStep() {
        super.aiStep();
        // The whole brain is server-only and stops once dying; tickDeath takes over then.
        if (level().isClientSide || isDeadOrDying()) return;
        if (home == null) home = blockPosition().below(12);
        stateTicks++;
        if (roarCooldown > 0) roarCooldown--;
        if (diveCooldown > 0) diveCooldown--;
        if (tickCount % 20 == 0) pickTarget();
        updatePhase();
        // Example: phase 2 while harpooned gives 1.35 × 0.7 = 0.945.
        double haste = phase == 2 ? 1.35 : (phase == 1 ? 1.15 : 1.0);
        if (harpoonTicks > 0) {
            harpoonTicks--;
            haste *= 0.7; // barbs in the flank drag on every muscle
        }

        Vec3 head = headCenter();
        Vec3 desired;
        double speed;
        Vec3 homeC = Vec3.atCenterOf(home);
        switch (state) {
            case APPROACH -> {
                // Returning here skips the leash and steer for this tick.
                if (target == null) { enter(State.RETURN); return; }
                Vec3 tp = targetPoint(target);
                // Circle at a standoff, off to the side of and short of the target.
                Vec3 out = tp.subtract(head);
                Vec3 side = new Vec3(-out.z, 0, out.x).normalize();
                // Aims 18 blocks to the side of the target and 14 blocks back along the
                // head-to-target line, so the boss circles instead of closing in.
                desired = tp.add(side.scale(18)).add(out.normalize().scale(-14)).subtract(head);
                speed = 0.55 * haste;
                // Waits 60 ticks, or 30 in phase 2, before choosing an attack; updatePhase can
                // skip the wait by setting stateTicks to 999.
                if (stateTicks > (phase == 2 ? 30 : 60)) {
                    chooseAttack(tp, head);
                }
            }
            case CHARGE, ERUPT -> {
                desired = chargeDir;
                speed = (state == State.ERUPT ? 1.0 : 1.15) * haste;
                biteCheck();
                // Ends after 70 ticks, or after 20 once a bite lands. If biteCheck switched to
                // HOLD, stateTicks was just reset, so neither test passes this tick.
                if (stateTicks > 70 || (bitThisCharge && stateTicks > 20)) {
                    setJaw(JAW_CLOSED);
                    enter(State.RECOVER);
                }
            }
            case RECOVER -> {
                // Drifts on along its heading with a slight rise for 40 ticks.
                desired = facing().add(0, 0.15, 0);
                speed = 0.6 * haste;
                if (stateTicks > 40) enter(target != null ? State.APPROACH : State.RETURN);
            }
            case ROAR -> {
                desired = facing().scale(0.1);
                speed = 0.05;
                // The blast fires once, on tick 12 of the roar, while the boss nearly stops.
                if (stateTicks == 12) roarBlast();
                if (stateTicks > 50) {
                    setJaw(JAW_CLOSED);
                    enter(target != null ? State.APPROACH : State.PATROL);
                }
            }
            case DIVE -> {
                // Sink well below the target (or to the lair), then erupt upward at it.
                Vec3 dive = homeC.add(0, 2.0, 0);
                if (target != null) {
                    Vec3 tp = targetPoint(target);
                    // The point is 12 blocks from the target toward patrolAngle and 55 blocks
                    // below it, but never lower than 2 blocks above the lair center.
                    dive = new Vec3(tp.x + Math.cos(patrolAngle) * 12,
                            Math.max(homeC.y + 2, tp.y - 55), tp.z + Math.sin(patrolAngle) * 12);
                }
                desired = dive.subtract(head);
                speed = 0.8 * haste;
                // Erupts after 70 ticks or on getting within 4 blocks of the dive point, whichever
                // comes first.
                if (stateTicks > 70 || head.distanceTo(dive) < 4) {
                    if (target == null) { enter(State.PATROL); return; }
                    // The eruption aims straight at the target's current point, with no lead,
                    // unlike a charge.
                    chargeDir = targetPoint(target).subtract(head).normalize();
                    setJaw(JAW_WIDE);
                    bitThisCharge = false;
                    playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 4, 0.5f);
                    enter(State.ERUPT);
                }
            }
            case RETURN -> {
                desired = homeC.add(0, 30, 0).subtract(head);
                speed = 0.5;
                // Both checks run. If a target exists, the later enter(APPROACH) overrides PATROL.
                if (desired.length() < 10) enter(State.PATROL);
                if (target != null) enter(State.APPROACH);
            }
            case HOLD -> {
                // Thrash the clenched sub side to side at the mouth and crush it every
                // half second until it breaks free or gets spat out.
                if (held == null || !held.isAlive() || held.isRemoved()) {
                    release(false);
                    return;
                }
                Vec3 forward = facing();
                // Adds a sideways wobble of up to 1.4 to the heading, with a period of about 25
                // ticks (2π / 0.25).
                desired = forward.add(new Vec3(-forward.z, 0, forward.x)
                        .scale(Mth.sin(stateTicks * 0.25f) * 1.4)).add(0, 0.1, 0);
                speed = 0.3;
                // Pins the sub at the mouth every tick while held.
                held.hold(mouth());
                // Crushes every 10 ticks for 3.5, or 5 in phase 2, so a full 140-tick hold is
                // about 14 crushes before the final 20.
                if (stateTicks % 10 == 0) {
                    held.hurt(damageSources().mobAttack(this), phase == 2 ? 5f : 3.5f);
                    if (level() instanceof ServerLevel sl) {
                        Vec3 m = mouth();
                        sl.sendParticles(ParticleTypes.BUBBLE, m.x, m.y, m.z,
                                20, 1.5, 1, 1.5, 0.2);
                    }
                }
                // holdDamage is filled by damage(). Reaching 45 frees the sub and stuns the boss;
                // otherwise it is spat out after 140 ticks.
                if (holdDamage >= 45) {
                    release(true); // hurt enough while holding: the sub breaks free
                } else if (stateTicks > 140) {
                    held.hurt(damageSources().mobAttack(this), 20f);
                    release(false);
                }
            }
            case STUNNED -> {
                // Sinks slowly with little speed for 70 ticks; damage() raises hits taken in this
                // state by 1.5×.
                desired = facing().scale(0.2).add(0, -0.3, 0);
                speed = 0.12;
                if (stateTicks > 70) {
                    setJaw(JAW_CLOSED);
                    enter(target != null ? State.APPROACH : State.RETURN);
                }
            }
            default -> { // PATROL — slow bobbing loop around the lair
                // At 0.008 radians per tick, one lap of the 60-block circle takes about 785 ticks,
                // bobbing 30 ± 12 blocks above the lair.
                patrolAngle += 0.008f;
                desired = homeC.add(Math.cos(patrolAngle) * 60,
                        30 + Math.sin(patrolAngle * 2) * 12,
                        Math.sin(patrolAngle) * 60).subtract(head);
                speed = 0.38;
                if (target != null) enter(State.APPROACH);
                // Left alone long enough, it slowly heals.
                if (++idleTicks > 600) { if (getHealth() < getMaxHealth() && tickCount % 20 == 0) heal(2f); }
            }
        }
        if (target != null) idleTicks = 0;
        // Hard leash: beyond TERRITORY, head back toward home.
        double dx = head.x - homeC.x, dz = head.z - homeC.z;
        // Beyond 150 blocks horizontally from home, the horizontal aim points straight back at
        // home, while the vertical aim is kept.
        if (dx * dx + dz * dz > TERRITORY * TERRITORY) {
            desired = new Vec3(-dx, desired.y, -dz);
        }

        steer(desired, speed);
        // Occasional ambient groan.
        if (tickCount % 120 == 0 && random.nextInt(3) == 0) {
            playSound(SoundEvents.ELDER_GUARDIAN_AMBIENT, 4f, 0.4f);
        }
    }

    /** Where a victim is: the center of its vehicle if riding, else its own center. */
    private static Vec3 targetPoint(LivingEntity t) {
        var vehicle = t.getVehicle();
        return vehicle != null ? vehicle.getBoundingBox().getCenter()
                : t.getBoundingBox().getCenter();
    }

    /** Eases velocity toward the desired direction and turns the body to face its motion. */
    private void steer(Vec3 desired, double speed) {
        // A near-zero desired vector gives zero ideal velocity instead of a failed normalize.
        Vec3 ideal = desired.lengthSqr() < 1e-6 ? Vec3.ZERO : desired.normalize().scale(speed);
        // Charges reach 25% of the gap to the ideal velocity per tick, other states 7%, so charges
        // turn and accelerate faster.
        double smooth = state == State.CHARGE || state == State.ERUPT ? 0.25 : 0.07;
        Vec3 v = getDeltaMovement().lerp(ideal, smooth);
        // Keep the head below the ceiling (CEILING_Y near a lair, 54 otherwise) and,
        // with a home, not much lower than the lair.
        Vec3 next = position().add(v);
        // With a home, the position may not pass −92.25, so the head stays at or under −90.
        // Without one, the limit is 54 − 2.25.
        double ceiling = (home != null ? CEILING_Y : 54) - HEAD_UP;
        if (next.y > ceiling) {
            // Caps upward motion at the room left under the ceiling. If already above it, the
            // value is negative and pushes back down.
            v = new Vec3(v.x, Math.min(v.y, ceiling - getY()), v.z);
        }
        // More than 2 blocks under the lair, a small upward speed is forced.
        if (home != null && next.y < home.getY() - 2) {
            v = new Vec3(v.x, Math.max(v.y, 0.05), v.z);
        }
        setDeltaMovement(v);
        // The position is moved directly here, since travel() does nothing.
        setPos(position().add(v));

        if (v.lengthSqr() > 1e-4) {
            // Yaw follows the usual Minecraft convention, where yaw 0 faces +z.
            float yRot = (float) (Mth.atan2(-v.x, v.z) * 180.0 / Mth.PI);
            float xRot = (float) (-Mth.atan2(v.y, v.horizontalDistance()) * 180.0 / Mth.PI);
            // Turns at most 6 degrees per tick when charging and 3.5 otherwise, so a fast charge
            // swings wide.
            setYRot(Mth.approachDegrees(getYRot(), yRot,
                    state == State.CHARGE || state == State.ERUPT ? 6.0f : 3.5f));
            // Pitch is limited to ±50 degrees and changes by at most 3 degrees per tick.
            setXRot(Mth.approachDegrees(getXRot(), Mth.clamp(xRot, -50, 50), 3f));
            yBodyRot = getYRot();
            yHeadRot = getYRot();
        }
    }

    @Override
    public void travel(Vec3 movement) {
        // Movement is driven entirely by steer(); vanilla travel is disabled.
    }

    private void enter(State next) {
        state = next;
        stateTicks = 0;
    }

    /**
     * A kept target is dropped only when it is dead, fails valid(), or is more than 24 blocks
     * beyond the territory. A new target must be inside it, so targets are not lost at the border
     * edge.
     */
    private void pickTarget() {
        if (target != null && (!target.isAlive() || !valid(target)
                || !inTerritory(target.position(), 24))) target = null; // leashed: give up
        if (target == null) {
            Player best = null;
            double bestD = Double.MAX_VALUE;
            // Picks the nearest qualifying player, or null if there is none.
            for (Player p : level().players()) {
                if (!valid(p) || !inTerritory(p.position(), 0)) continue;
                double d = p.distanceToSqr(this);
                if (d < bestD) { bestD = d; best = p; }
            }
            target = best;
        }
    }

    /** Is this point within the lair's range, widened by slack? */
    private boolean inTerritory(Vec3 p, double slack) {
        // Without a home, territory is a 96-block sphere around the boss itself.
        if (home == null) return p.distanceTo(position()) < 96 + slack;
        double dx = p.x - home.getX(), dz = p.z - home.getZ();
        double t = TERRITORY + slack;
        // With a home, the point must be within TERRITORY plus slack horizontally, below −80 plus
        // slack, and no more than 20 blocks under the lair.
        return dx * dx + dz * dz < t * t && p.y < -80.0 + slack && p.y > home.getY() - 20;
    }

    private Vec3 mouth() {
        // Same point biteCheck builds for its hit box.
        return headCenter().add(facing().scale(6.5));
    }

    /**
     * Let go of the held sub, throwing it forward. If it broke free the leviathan is
     * stunned; otherwise it spits the sub out and recovers.
     */
    private void release(boolean escape) {
        SubmarineEntity sub = held;
        // Cleared before anything else, so HOLD cannot keep acting on the sub after this call.
        held = null;
        holdDamage = 0;
        if (sub != null && sub.isAlive()) {
            sub.hold(null);
            // An escaping sub is thrown at 1.0 and a spat one at 1.6, both with a 0.35 lift.
            sub.impulse(facing().scale(escape ? 1.0 : 1.6).add(0, 0.35, 0));
            for (var p : sub.getPassengers()) {
                if (p instanceof Player pl) {
                    pl.displayClientMessage((escape
                            ? Component.translatable("message.hunters_almanac.leviathan_escape")
                            : Component.translatable("message.hunters_almanac.leviathan_spit"))
                            .withStyle(escape ? ChatFormatting.GOLD : ChatFormatting.RED), true);
                }
            }
        }
        // An escape keeps the jaw wide through the stun; a spit closes it right away.
        setJaw(JAW_WIDE);
        if (escape) {
            playSound(SoundEvents.ELDER_GUARDIAN_HURT, 5f, 0.3f);
            enter(State.STUNNED);
        } else {
            setJaw(JAW_CLOSED);
            enter(State.RECOVER);
        }
    }

    /** Slows the leviathan for at least the given number of ticks. */
    public void harpooned(int ticks) {
        // Taking the max means a shorter harpoon never cuts an existing slowdown short.
        harpoonTicks = Math.max(harpoonTicks, ticks);
    }

    private static boolean valid(LivingEntity e) {
        // Creative and spectator players never count; others must be in water or riding a
        // submarine.
        if (e instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return e.isInWater() || e.getVehicle() instanceof SubmarineEntity;
    }

    private void chooseAttack(Vec3 tp, Vec3 head) {
        // Roar, dive (from phase 1 on), or charge.
        if (roarCooldown <= 0 && random.nextInt(3) == 0) {
            setJaw(JAW_WIDE);
            playSound(SoundEvents.WARDEN_ROAR, 6f, 0.45f);
            roarCooldown = phase == 2 ? 260 : 420;
            enter(State.ROAR);
        } else if (phase >= 1 && diveCooldown <= 0 && random.nextInt(2) == 0) {
            diveCooldown = phase == 2 ? 360 : 520;
            playSound(SoundEvents.ELDER_GUARDIAN_AMBIENT, 5f, 0.35f);
            enter(State.DIVE);
        } else {
            // Lead the prey: aim where their own velocity will carry the center.
            Vec3 vel = target.getVehicle() != null ? target.getVehicle().getDeltaMovement()
                    : target.getDeltaMovement();
            // Leads by 15 ticks of the target's or its vehicle's current velocity. target is
            // non-null here, since only APPROACH calls this after a null check.
            Vec3 aimPoint = tp.add(vel.scale(15));
            chargeDir = aimPoint.subtract(head).normalize();
            setJaw(JAW_BITE);
            bitThisCharge = false;
            playSound(SoundEvents.RAVAGER_ROAR, 5f, 0.4f);
            enter(State.CHARGE);
        }
    }

    private void biteCheck() {
        if (bitThisCharge) return;
        Vec3 m = headCenter().add(facing().scale(6.5));
        // A cube 7.2 blocks across around the mouth point, excluding the boss's own parts.
        AABB mouth = new AABB(m, m).inflate(3.6);
        boolean bit = false;
        float mult = state == State.ERUPT ? 1.3f : 1.0f;
        for (Entity e : level().getEntities(this, mouth, e -> !(e instanceof LeviathanPart))) {
            if (e instanceof SubmarineEntity sub) {
                // GRAPPLE: when erupting or from phase 1 on, half the bites clench
                // the sub instead of knocking it away.
                boolean clench = held == null && (state == State.ERUPT || phase >= 1)
                        && random.nextFloat() < 0.5f;
                // A clench bites for 14 and a knock-away for 30, each ×1.3 when erupting, for
                // example 39.
                sub.hurt(damageSources().mobAttack(this), (clench ? 14f : 30f) * mult);
                if (clench && sub.isAlive()) {
                    held = sub;
                    holdDamage = 0;
                    sub.hold(mouth());
                    for (var p : sub.getPassengers()) {
                        if (p instanceof Player pl) {
                            pl.displayClientMessage(Component.translatable(
                                    "message.hunters_almanac.leviathan_grab")
                                    .withStyle(ChatFormatting.DARK_RED), true);
                        }
                    }
                    bitThisCharge = true;
                    setJaw(JAW_BITE);
                    playSound(SoundEvents.EVOKER_FANGS_ATTACK, 5f, 0.3f);
                    enter(State.HOLD);
                    return;
                }
                sub.impulse(chargeDir.scale(1.2));
                bit = true;
            } else if (e instanceof LivingEntity living) {
                // Riders of a sub are skipped; they take harm only through the sub.
                if (e.getVehicle() instanceof SubmarineEntity) continue; // riders are hit through their sub
                if (!living.isAlive()) continue;
                living.hurt(damageSources().mobAttack(this), 16f * mult);
                living.knockback(2.0, -chargeDir.x, -chargeDir.z);
                bit = true;
            }
        }
        if (bit) {
            // One landed bite ends the biting for this charge and closes the jaw.
            bitThisCharge = true;
            setJaw(JAW_CLOSED);
            playSound(SoundEvents.EVOKER_FANGS_ATTACK, 5f, 0.4f);
            playSound(SoundEvents.ANVIL_LAND, 3f, 0.5f);
        }
    }

    private void roarBlast() {
        Vec3 c = headCenter();
        // Hits everything in a 96-block cube around the head. Subs lose their lights and take 4
        // damage; players that pass valid(), including sub riders, get darkness and slowness.
        for (Entity e : level().getEntities(this, new AABB(c, c).inflate(48))) {
            if (e instanceof SubmarineEntity sub) {
                sub.blackout(phase == 2 ? 160 : 100); // lights out
                sub.hurt(damageSources().mobAttack(this), 4f);
            } else if (e instanceof Player p && valid(p)) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0));
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
            }
        }
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SONIC_BOOM, c.x, c.y, c.z, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.BUBBLE, c.x, c.y, c.z, 120, 6, 4, 6, 0.3);
        }
    }

    private void updatePhase() {
        float f = getHealth() / getMaxHealth();
        // Example: 350 of 600 health is 0.583, which is under 0.60, so phase 1.
        int next = f < 0.30f ? 2 : f < 0.60f ? 1 : 0;
        // Phase only rises, so healing back over a threshold keeps the harder phase.
        if (next > phase) {
            phase = next;
            // Cooldowns are zeroed so a roar or dive can follow at once.
            roarCooldown = 0;
            diveCooldown = 0;
            // Announce the new phase to everyone tracking the boss bar.
            for (ServerPlayer p : bossEvent.getPlayers()) {
                p.displayClientMessage((next == 2
                        ? Component.translatable("message.hunters_almanac.leviathan_enraged")
                        : Component.translatable("message.hunters_almanac.leviathan_phase2"))
                        .withStyle(ChatFormatting.DARK_RED), true);
            }
            // In APPROACH this passes the wait check on the next aiStep, forcing an attack choice.
            if (state == State.APPROACH || state == State.PATROL) stateTicks = 999;
        }
        bossEvent.setProgress(getHealth() / getMaxHealth());
        // The color follows the current health band, not the stored phase.
        bossEvent.setColor(next == 2 ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE);
    }

    // ------------------------------------------------------------------ combat

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isImmune(source)) return false;
        // Direct, non-explosive hits on the head count double and are called out.
        boolean headshot = source.getDirectEntity() != null
                && !source.is(DamageTypeTags.IS_EXPLOSION);
        if (headshot && source.getEntity() instanceof Player p) {
            p.displayClientMessage(Component.translatable("message.hunters_almanac.headshot")
                    .withStyle(ChatFormatting.GOLD), true);
            level().playSound(null, p.getX(), p.getY(), p.getZ(),
                    SoundEvents.ARROW_HIT_PLAYER, SoundSource.PLAYERS, 0.8f, 0.6f);
        }
        // Example: a player's 10-damage melee hit is doubled to 20, then cut to 15 by the melee
        // factor in damage(), before armor.
        return damage(source, headshot ? amount * 2.0f : amount);
    }

    private boolean damage(DamageSource source, float amount) {
        if (state == State.STUNNED) amount *= 1.5f;
        // Direct melee hits are weakened.
        if (source.getDirectEntity() instanceof LivingEntity
                && source.getDirectEntity() == source.getEntity()) {
            amount *= MELEE_FACTOR;
        }
        float before = getHealth();
        // The parent hurt applies armor, invulnerability frames and death; the before/after health
        // shows what actually landed.
        boolean hurt = super.hurt(source, amount);
        if (hurt && state == State.HOLD) {
            // Damage taken while holding a sub builds toward it breaking free
            // (checked in aiStep).
            holdDamage += Math.max(amount * 0.5f, before - getHealth());
        }
        return hurt;
    }

    /** Segment-routed damage (see LeviathanPart): plates, sensitivities, armor breach. */
    public boolean hurtPart(LeviathanPart part, DamageSource source, float amount) {
        if (isImmune(source)) return false;
        float mult = 1.0f;
        if (part.index == LeviathanPart.SNOUT) {
            // Snout hits take the head path, including the headshot doubling.
            return hurt(source, amount); // the snout counts as the head
        }
        // Only body segments have plates; any other part, such as the tail with index SEGMENTS,
        // keeps the 1.0 multiplier.
        if (part.index >= 0 && part.index < SEGMENTS) {
            if (isBroken(part.index)) {
                mult = 2.0f; // armor gone
                if (source.getEntity() instanceof Player p) {
                    p.displayClientMessage(Component.translatable("message.hunters_almanac.weak_spot")
                            .withStyle(ChatFormatting.RED), true);
                }
            } else {
                // An explosion on an intact plate still only deals 0.35× but breaks it, so later
                // hits there deal 2×. Example: 10 becomes 3.5, then 20.
                mult = 0.35f; // plated
                // Plate breaks happen on the server, which syncs the mask to clients.
                if (source.is(DamageTypeTags.IS_EXPLOSION) && !level().isClientSide) {
                    breakPlate(part.index);
                } else if (source.getEntity() instanceof Player p) {
                    p.displayClientMessage(
                            Component.translatable("message.hunters_almanac.armored"), true);
                }
            }
        }
        // Body parts skip the headshot doubling but still get the stun and melee factors.
        return damage(source, amount * mult);
    }

    private boolean isImmune(DamageSource s) {
        return s.is(DamageTypes.DROWN) || s.is(DamageTypes.IN_WALL)
                || s.is(DamageTypes.FALL) || s.is(DamageTypes.CRAMMING)
                || s.is(DivingEvents.PRESSURE)
                || s.is(DamageTypes.HOT_FLOOR)
                || s.getEntity() instanceof LeviathanEntity;
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double d) {
        // Never despawns for distance.
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public void remove(RemovalReason reason) {
        // The sub is unpinned on any removal, so it is not left stuck at the mouth.
        if (held != null) held.hold(null); // free the sub
        super.remove(reason);
    }

    @Override
    protected void tickDeath() {
        // Sink slowly, then notify the lair and disappear.
        if (held != null) release(false); // jaws slacken: cargo out, then carcass
        deathTime++;
        setDeltaMovement(0, -0.05, 0);
        // Sinks 0.05 per tick, so 4 blocks over the 80-tick death.
        setPos(position().add(0, -0.05, 0));
        setJaw(JAW_WIDE);
        // A burst at a random segment every 4 ticks.
        if (level() instanceof ServerLevel sl && deathTime % 4 == 0) {
            Vec3 m = segmentCenter(random.nextInt(SEGMENTS));
            sl.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, m.x, m.y, m.z, 30, 1.5, 1, 1.5, 0.2);
            sl.sendParticles(ParticleTypes.EXPLOSION, m.x, m.y, m.z, 1, 0.5, 0.5, 0.5, 0);
        }
        if (deathTime == 1) playSound(SoundEvents.ENDER_DRAGON_DEATH, 5f, 0.5f);
        // The lair is notified only if its block entity still stands at home; then the boss is
        // removed.
        if (deathTime >= 80 && !level().isClientSide) {
            if (home != null && level().getBlockEntity(home)
                    instanceof LeviathanLairBlockEntity lair) {
                lair.onLeviathanDied(level());
            }
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource s) {
        return SoundEvents.ELDER_GUARDIAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ELDER_GUARDIAN_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 5.0f;
    }

    @Override
    public float getVoicePitch() {
        return 0.45f;
    }

    // ---------------------------------------------------------------- plumbing

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players join the boss bar while they track the entity; updatePhase also messages them.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (home != null) tag.put("Home", NbtUtils.writeBlockPos(home));
        // Only home and the broken plates are saved. State, phase and cooldowns restart, and phase
        // is recomputed from health on the next aiStep.
        tag.putInt("Broken", entityData.get(DATA_BROKEN));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        NbtUtils.readBlockPos(tag, "Home").ifPresent(p -> home = p);
        entityData.set(DATA_BROKEN, tag.getInt("Broken"));
        // Gives the boss bar the custom name, if there is one.
        if (hasCustomName()) bossEvent.setName(getDisplayName());
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        // Renders up to 192 blocks away.
        return dist < 192 * 192;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // Inflated by 70 so the 56-block spine trailing the head is not culled while the base box
        // is off screen.
        return getBoundingBox().inflate(70);
    }

    /**
     * Each value is one branch of the aiStep switch; PATROL is handled by its default branch.
     */
    private enum State {
        PATROL, APPROACH, CHARGE, RECOVER, ROAR, DIVE, ERUPT, RETURN, HOLD, STUNNED
    }
}
