/*
 * Drives a blind underground mob that finds prey only by sound. Vanilla game events reach the
 * static onGameEvent handler, which works out how far each noise carries and calls hear on every
 * registered miner in range. hear moves the synched state from WANDER to LISTEN to CHASE, and
 * startChase passes the noise position to nearby miners through the per-level ALIVE registry. Each
 * server tick customServerAiStep acts on the state: wandering taps and roams, listening turns
 * toward the noise, and chasing paths to it, attacks a known target in reach, and digs tagged
 * blocks through findBlocking and tickDig when the way is blocked.
 */
package com.alrotro.entity;

import com.alrotro.AlroTro;
import com.alrotro.block.HunterTrapBlock;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.VanillaGameEvent;

/**
 * The annotation registers the static onGameEvent handler on the event bus; no instance method is
 * subscribed this way.
 */
@EventBusSubscriber(modid = "hunters_almanac")
public class BlindMinerEntity extends Monster {

    /** Blocks it can dig through while chasing. */
    public static final TagKey<Block> DIGGABLE = TagKey.create(Registries.BLOCK,
            AlroTro.id("blind_miner_diggable"));

    /**
     * Synched byte holding WANDER, LISTEN or CHASE; only setState writes it, so stateTicks resets
     * whenever the value actually changes.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.defineId(BlindMinerEntity.class, EntityDataSerializers.BYTE);

    // ---- AI states -------------------------------------------------------
    public static final byte WANDER = 0; // wanders, taps the rock now and then
    public static final byte LISTEN = 1; // something faint — stands and turns toward it
    public static final byte CHASE = 2;  // homes in on the noise, digs through walls

    // ---- tuning ----------------------------------------------------------
    private static final int LISTEN_TICKS = 30;
    /**
     * Ticks of chase with no fresh noise before it gives up, about ten seconds; each dug block
     * takes 40 off the count.
     */
    private static final int FORGET_TICKS = 200;
    /**
     * Ticks to break one block; tickDig maps progress onto crack stages 0 to 9, e.g. tick 15 gives
     * 15 * 10 / 30 = stage 5.
     */
    private static final int DIG_TICKS = 30;
    /**
     * Speed multipliers handed to the navigation's moveTo calls.
     */
    private static final double CHASE_SPEED = 1.45;
    private static final double WANDER_SPEED = 0.6;

    /** Live miners per level, used to relay a chase to nearby ones. Weak-keyed. */
    private static final Map<Level, Set<BlindMinerEntity>> ALIVE = new WeakHashMap<>();

    /**
     * Null outside a chase; tickChase drops back to WANDER when it is null, and findBlocking digs
     * toward it.
     */
    private Vec3 heard; // last noise it heard
    /**
     * Kept across later noises with no source, because hear only overwrites it with a non-null
     * entity; cleared when the target dies, turns spectator or creative, or the chase is
     * forgotten.
     */
    private LivingEntity heardBy; // whoever made it, if known
    /**
     * Ticks spent in the current state, advanced once per server tick before the state switch.
     */
    private int stateTicks;
    private int quietTicks; // ticks since the last noise
    private int attackCooldown;
    /**
     * Starts at 100 so a fresh miner first taps about five seconds after it begins wandering;
     * later taps are spaced 160 to 399 ticks.
     */
    private int tapCooldown = 100;
    private int wanderCooldown;
    private int digTicks;
    /**
     * Block being broken; while non-null, tickChase hands the tick to tickDig instead of pathing.
     */
    private BlockPos digging;
    /**
     * Set only from saved data here; while true tickWander returns at once, and hear or relay
     * clears it.
     */
    private boolean dormant; // does not wander until it hears something

    public BlindMinerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 7;
        // a worn iron pickaxe in hand
        this.setDropChance(EquipmentSlot.MAINHAND, 0.04F);
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        // Damage of max minus 20 to 79 leaves 20 to 79 uses on the pick, e.g. nextInt returning 10
        // leaves 30.
        pick.setDamageValue(pick.getMaxDamage() - 20 - this.random.nextInt(60));
        this.setItemSlot(EquipmentSlot.MAINHAND, pick);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 28.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New miners start out wandering.
        builder.define(DATA_STATE, WANDER);
    }

    public byte state() {
        return this.entityData.get(DATA_STATE);
    }

    /**
     * Setting the same state again keeps stateTicks running, which the LISTEN timeout and the
     * second-noise rule in hear rely on.
     */
    private void setState(byte s) {
        if (state() != s) {
            stateTicks = 0;
        }
        this.entityData.set(DATA_STATE, s);
    }

    @Override
    protected void registerGoals() {
        // Only the float goal is registered; all other movement is steered by hand in
        // customServerAiStep.
        this.goalSelector.addGoal(0, new FloatGoal(this));
    }

    // ---- hearing ---------------------------------------------------------

    /** A noise has reached it. A loud one, or a second one while listening, starts a chase. */
    public void hear(Vec3 at, LivingEntity by, boolean loud) {
        // A dying miner ignores noise, so it neither changes state nor alerts others.
        if (isDeadOrDying()) {
            return;
        }
        dormant = false; // any noise wakes it
        heard = at;
        if (by != null) {
            heardBy = by;
        }
        // Every noise, even during a chase, resets the forget countdown and moves the destination
        // to the new spot.
        quietTicks = 0;
        byte s = state();
        if (s == CHASE) {
            return;
        }
        // A loud noise chases at once; a quiet one only escalates after more than 4 ticks of
        // listening, so a quiet noise in the first ticks of LISTEN changes nothing but the
        // destination.
        if (loud || (s == LISTEN && stateTicks > 4)) {
            startChase();
        } else if (s == WANDER) {
            setState(LISTEN);
            // Stops walking so it stands still while turning toward the sound.
            this.getNavigation().stop();
            this.playSound(SoundEvents.FOX_SNIFF, 0.6F, 0.5F);
        }
    }

    private void startChase() {
        setState(CHASE);
        this.playSound(SoundEvents.ZOMBIE_AMBIENT, 0.9F, 0.55F);
        this.swing(InteractionHand.MAIN_HAND);
        this.playSound(SoundEvents.ANVIL_PLACE, 0.5F, 1.7F);
        // and it tells nearby miners where the noise was
        for (BlindMinerEntity other : others(this.level())) {
            if (other != this && other.state() != CHASE && other.distanceToSqr(this) < 22 * 22) {
                other.relay(heard);
            }
        }
    }

    /**
     * Puts a miner straight into CHASE toward the given point, without sounds, swing or further
     * relays.
     */
    private void relay(Vec3 at) {
        dormant = false;
        heard = at;
        quietTicks = 0;
        setState(CHASE);
    }

    /**
     * Returns an empty set when no miner is registered for the level, so callers can loop without
     * a null check.
     */
    private static Set<BlindMinerEntity> others(Level level) {
        Set<BlindMinerEntity> set = ALIVE.get(level);
        return set == null ? Collections.emptySet() : set;
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Registration happens on the server only; each level gets a weak-keyed set, so entries
        // also drop out once the miner or level is garbage-collected.
        if (!this.level().isClientSide) {
            ALIVE.computeIfAbsent(this.level(), l -> Collections.newSetFromMap(new WeakHashMap<>()))
                    .add(this);
        }
    }

    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        Set<BlindMinerEntity> set = ALIVE.get(this.level());
        if (set != null) {
            set.remove(this);
        }
    }

    /** How far a game event carries, by its type; 0 means it is not heard. */
    private static double radius(Holder<GameEvent> e, Entity cause) {
        if (e.is(GameEvent.STEP)) {
            // Sprinting doubles step range from 8 to 16 blocks; a null cause counts as walking.
            return cause != null && cause.isSprinting() ? 16 : 8;
        }
        if (e.is(GameEvent.BLOCK_DESTROY)) return 12;
        if (e.is(GameEvent.BLOCK_PLACE) || e.is(GameEvent.PROJECTILE_LAND) || e.is(GameEvent.SPLASH)) return 10;
        if (e.is(GameEvent.CONTAINER_OPEN) || e.is(GameEvent.CONTAINER_CLOSE)
                || e.is(GameEvent.BLOCK_OPEN) || e.is(GameEvent.BLOCK_CLOSE)
                || e.is(GameEvent.HIT_GROUND) || e.is(GameEvent.BLOCK_ACTIVATE)
                || e.is(GameEvent.BLOCK_DEACTIVATE)) return 8;
        if (e.is(GameEvent.NOTE_BLOCK_PLAY) || e.is(GameEvent.PRIME_FUSE) || e.is(GameEvent.SHEAR)) return 16;
        if (e.is(GameEvent.EXPLODE) || e.is(GameEvent.LIGHTNING_STRIKE)) return 32;
        if (e.is(GameEvent.EAT) || e.is(GameEvent.DRINK) || e.is(GameEvent.SWIM)
                || e.is(GameEvent.ENTITY_ACTION)) {
            return 5;
        }
        // Any event not listed above is inaudible.
        return 0;
    }

    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        Level level = event.getLevel();
        if (level.isClientSide) {
            return;
        }
        // Skips all further work when this level has no registered miners.
        Set<BlindMinerEntity> set = ALIVE.get(level);
        if (set == null || set.isEmpty()) {
            return;
        }
        Entity cause = event.getCause();
        if (cause instanceof BlindMinerEntity) {
            return; // its own noises are ignored
        }
        // A projectile counts as the noise of the player who shot it, so a landing arrow is player
        // noise.
        Player by = cause instanceof Player p ? p
                : cause instanceof Projectile proj && proj.getOwner() instanceof Player op ? op : null;
        // explosions and note blocks are heard even without a player behind them
        boolean natural = event.getVanillaEvent().is(GameEvent.EXPLODE)
                || event.getVanillaEvent().is(GameEvent.NOTE_BLOCK_PLAY);
        if (by == null && !natural) {
            return; // other sources are ignored
        }
        // Spectator and creative players make no noise at all, including through their
        // projectiles.
        if (by != null && (by.isSpectator() || by.isCreative())) {
            return;
        }
        double radius = radius(event.getVanillaEvent(), cause);
        if (radius <= 0) {
            return;
        }
        if (by != null && HunterTrapBlock.wearsCloak(by)) {
            radius *= 0.5; // a cloak halves how far the noise carries
        }
        Vec3 at = event.getEventPosition();
        // A projectile's shooter is not passed on as the target, so the miner heads for the
        // landing point rather than the shooter.
        Player player = cause instanceof Projectile ? null : by;
        // Iterates over a copy of the set so changes to the registry during hearing cannot disturb
        // the loop.
        for (BlindMinerEntity miner : set.toArray(new BlindMinerEntity[0])) {
            double d = miner.distanceToSqr(at);
            // Squared distances are compared: a cloaked sprinting player's step has radius 8, so a
            // miner 7 blocks away (49 < 64) hears it, and only one within 2.5 blocks (under 6.25)
            // treats it as loud.
            if (d < radius * radius) {
                miner.hear(at, player, d < 2.5 * 2.5);
            }
        }
    }

    // ---- reacting to contact ----------------------------------------------

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reacts only when damage lands and only on the server; a living attacker becomes the
        // target, otherwise the source position is investigated with no target, and damage with
        // neither is ignored.
        boolean hurt = super.hurt(source, amount);
        if (hurt && !this.level().isClientSide) {
            if (source.getEntity() instanceof LivingEntity attacker) {
                hear(attacker.position(), attacker, true);
            } else if (source.getSourcePosition() != null) {
                hear(source.getSourcePosition(), null, true);
            }
        }
        return hurt;
    }

    /** Walking into one starts a chase straight away. */
    public void playerTouch(Player player) {
        // Creative and spectator players can bump it without effect; anyone else counts as a loud
        // noise at their position.
        if (!this.level().isClientSide && !player.isCreative() && !player.isSpectator()) {
            hear(player.position(), player, true);
        }
    }

    // ---- the brain -------------------------------------------------------

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Counting before the switch means LISTEN ends on the tick stateTicks passes 30, and a
        // wandering miner's counter just keeps growing.
        stateTicks++;
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        switch (state()) {
            case LISTEN -> {
                if (heard != null) {
                    // Looks one block above the noise point.
                    this.getLookControl().setLookAt(heard.x, heard.y + 1, heard.z, 30, 30);
                }
                if (stateTicks > LISTEN_TICKS) {
                    setState(WANDER);
                }
            }
            case CHASE -> tickChase();
            default -> tickWander();
        }
    }

    private void tickWander() {
        // A dormant miner neither taps nor roams until a noise wakes it.
        if (dormant) {
            return;
        }
        // A tap uses up that tick, so roaming waits until the next one.
        if (--tapCooldown <= 0) {
            tapCooldown = 160 + this.random.nextInt(240);
            this.getNavigation().stop();
            // taps the rock with its pickaxe
            this.swing(InteractionHand.MAIN_HAND);
            this.playSound(SoundEvents.DEEPSLATE_HIT, 1.0F, 0.7F + this.random.nextFloat() * 0.2F);
            return;
        }
        // A new roam target is picked only after the last path has finished, within 8 blocks
        // horizontally and 3 vertically, every 80 to 199 ticks.
        if (--wanderCooldown <= 0 && this.getNavigation().isDone()) {
            wanderCooldown = 80 + this.random.nextInt(120);
            Vec3 pos = DefaultRandomPos.getPos(this, 8, 3);
            if (pos != null) {
                this.getNavigation().moveTo(pos.x, pos.y, pos.z, WANDER_SPEED);
            }
        }
    }

    private void tickChase() {
        // Without a noise position there is nothing to chase.
        if (heard == null) {
            setState(WANDER);
            return;
        }
        // Past the limit it clears target, destination and dig block together and returns to
        // wandering.
        if (++quietTicks > FORGET_TICKS) {
            heard = null;
            heardBy = null;
            digging = null;
            setState(WANDER);
            return;
        }
        LivingEntity target = heardBy;
        if (target != null && (!target.isAlive() || target.isSpectator()
                || target instanceof Player p && p.isCreative())) {
            target = heardBy = null;
        }
        // Attack needs the target within 2.3 blocks and less than 2 blocks of height apart;
        // otherwise it keeps heading for the noise point.
        if (target != null && this.distanceToSqr(target) < 2.3 * 2.3
                && Math.abs(target.getY() - this.getY()) < 2.0) {
            // in reach at about the same height: attack
            this.getLookControl().setLookAt(target, 30, 30);
            if (attackCooldown <= 0) {
                attackCooldown = 22;
                this.swing(InteractionHand.MAIN_HAND);
                if (this.doHurtTarget(target)) {
                    // mining fatigue on a hit
                    target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 80, 0));
                }
            }
            return;
        }
        // face the noise
        this.getLookControl().setLookAt(heard.x, heard.y + 1, heard.z, 30, 30);
        // An active dig takes the whole tick, pausing pathing until the block breaks or is given
        // up.
        if (digging != null) {
            tickDig();
            return;
        }
        // Within 1.6 blocks of the noise it stops and, every 20 ticks, turns by a random angle of
        // up to 60 degrees either way.
        if (this.position().distanceToSqr(heard) < 1.6 * 1.6) {
            this.getNavigation().stop();
            if (stateTicks % 20 == 0) {
                this.setYRot(this.getYRot() + (this.random.nextFloat() - 0.5F) * 120.0F);
            }
            return;
        }
        // repath now and then; start digging when the way is blocked
        if (tickCount % 10 == 0 || this.getNavigation().isDone()) {
            // Paths to the block holding the noise, accepting arrival within 1 block.
            Path path = this.getNavigation().createPath(BlockPos.containing(heard), 1);
            boolean reaches = path != null && path.canReach();
            if (path != null) {
                this.getNavigation().moveTo(path, CHASE_SPEED);
            }
            // Digging starts only when the path cannot reach or navigation is stuck, and the way
            // is also spent: no path, a finished path or navigation, or pressing into a wall; if
            // findBlocking returns null it simply repaths on a later check.
            if ((!reaches || this.getNavigation().isStuck())
                    && (path == null || path.isDone() || this.getNavigation().isDone()
                    || horizontalCollision)) {
                digging = findBlocking();
                digTicks = 0;
            }
        }
    }

    /** A diggable block in front of it, toward the noise. */
    private BlockPos findBlocking() {
        // Digging is off entirely when the mobGriefing rule is false.
        if (!(this.level() instanceof ServerLevel level)
                || !level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            return null;
        }
        Vec3 toward = heard.subtract(this.position());
        Vec3 flat = new Vec3(toward.x, 0, toward.z);
        // Straight above or below the noise there is no horizontal direction to dig in.
        if (flat.lengthSqr() < 1.0E-4) {
            return null;
        }
        flat = flat.normalize();
        // Probes 0.9 blocks ahead toward the noise, just above foot level.
        BlockPos feet = BlockPos.containing(
                this.getX() + flat.x * 0.9, this.getY() + 0.2, this.getZ() + flat.z * 0.9);
        // Checks the block above the feet first, then the feet, then two above, returning the
        // first tagged, non-air one.
        for (BlockPos pos : new BlockPos[]{feet.above(), feet, feet.above(2)}) {
            BlockState s = level.getBlockState(pos);
            if (!s.isAir() && s.is(DIGGABLE)) {
                return pos.immutable();
            }
        }
        return null;
    }

    private void tickDig() {
        BlockState state = level().getBlockState(digging);
        // Gives up and clears its crack overlay if the block is already gone, is no longer
        // diggable, or lies more than 3 blocks from the miner.
        if (state.isAir() || !state.is(DIGGABLE) || this.distanceToSqr(Vec3.atCenterOf(digging)) > 9.0) {
            level().destroyBlockProgress(this.getId(), digging, -1);
            digging = null;
            return;
        }
        this.getNavigation().stop();
        this.getLookControl().setLookAt(Vec3.atCenterOf(digging));
        digTicks++;
        // Swings and plays the block's hit sound every 6 ticks, five times per block.
        if (digTicks % 6 == 0) {
            this.swing(InteractionHand.MAIN_HAND);
            this.playSound(state.getSoundType(level(), digging, this).getHitSound(), 0.8F, 0.8F);
        }
        // show the crack progress on the block
        level().destroyBlockProgress(this.getId(), digging,
                Mth.clamp(digTicks * 10 / DIG_TICKS, 0, 9));
        if (digTicks >= DIG_TICKS) {
            // The overlay is cleared before the block breaks with drops.
            level().destroyBlockProgress(this.getId(), digging, -1);
            level().destroyBlock(digging, true, this);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                        digging.getX() + 0.5, digging.getY() + 0.5, digging.getZ() + 0.5,
                        12, 0.3, 0.3, 0.3, 0.05);
            }
            digging = findBlocking(); // the next block in the way, if there is one
            digTicks = 0;
            // Taking 40 off the quiet count for each block keeps a tunnelling chase from timing
            // out.
            quietTicks = Math.max(0, quietTicks - 40);
        }
    }

    // ---- sound & life -----------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return null; // silent while idle
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ZOMBIE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ZOMBIE_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Pitch between 0.65 and 0.75, deeper than normal.
        return 0.65F + this.random.nextFloat() * 0.1F;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.DEEPSLATE_STEP, 0.25F, 0.8F);
    }

    @Override
    public boolean removeWhenFarAway(double dist) {
        // Never despawns because of distance from players.
        return false;
    }

    /** True while it stays put; the first noise it hears wakes it. */
    public boolean isDormant() {
        return dormant;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the dormant flag is saved; state, noise, target and dig progress are not, so a
        // reloaded miner starts out wandering.
        tag.putBoolean("Dormant", dormant);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads false, leaving the miner awake.
        dormant = tag.getBoolean("Dormant");
    }
}
