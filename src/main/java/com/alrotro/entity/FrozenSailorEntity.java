/*
 * Hostile mob that can sit frozen in place and later join ordinary melee combat. A synced encased
 * flag, loaded from save data and cleared by wake, drives its behaviour. While the flag is set,
 * aiStep switches off every goal control flag and pins the mob and its facing. Every 10 server
 * ticks it also tests the blocks around the mob. A damaging hit or an opened shell calls wake, and
 * goals come back on the next server tick. The combat overrides ignore freezing damage and
 * slowness on the sailor itself and add both to the living targets it strikes.
 */
package com.alrotro.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sailor frozen in ice that wakes when hurt or when the ice around it is broken.
 * Immune to freezing and slowness; its hits slow and chill the target.
 */
public class FrozenSailorEntity extends Monster {

    /**
     * Synced so clients see the same encased state. It defaults to false, so a freshly spawned
     * sailor starts awake; it is set from the "Encased" save tag and cleared by wake.
     */
    private static final EntityDataAccessor<Boolean> ENCASED =
            SynchedEntityData.defineId(FrozenSailorEntity.class, EntityDataSerializers.BOOLEAN);

    public FrozenSailorEntity(EntityType<? extends FrozenSailorEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The 0.22 movement speed is multiplied by 1.0 while the sailor chases in MeleeAttackGoal and
     * by 0.7 while it strolls.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.ARMOR, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.2D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ENCASED, false);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win. While the sailor is encased none of these goals run, because
        // aiStep disables every control flag.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation at priority 1 beats seeking the nearest player, and the true argument makes
        // that player search require line of sight.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isEncased() {
        return entityData.get(ENCASED);
    }

    @Override
    public void aiStep() {
        // Goals run only on the server, so the flags are toggled there. They are reapplied every
        // tick, so a wake takes effect on the next tick with no extra bookkeeping.
        if (!level().isClientSide) {
            setGoalsEnabled(!isEncased());
        }
        if (isEncased()) {
            getNavigation().stop();
            setTarget(null);
            // This zeroes x and z but keeps y. An encased sailor can still fall, but it cannot
            // walk, and sideways knockback is cancelled on the next tick.
            setDeltaMovement(getDeltaMovement().multiply(0, 1, 0));
            // The shell check costs nine block lookups and runs only every 10 ticks. A broken
            // shell therefore wakes the sailor within half a second.
            if (!level().isClientSide && tickCount % 10 == 0 && !stillEncased()) {
                wake();
            }
            // Locks head and body yaw to the current yaw, so the frozen sailor does not turn
            // toward nearby players.
            yHeadRot = yBodyRot = getYRot();
        }
        super.aiStep();
    }

    /**
     * Toggles all four flags (move, look, jump, target) on both selectors, so movement, looking
     * and targeting are held back or released together.
     */
    private void setGoalsEnabled(boolean enabled) {
        for (Goal.Flag flag : Goal.Flag.values()) {
            if (enabled) {
                goalSelector.enableControlFlag(flag);
                targetSelector.enableControlFlag(flag);
            } else {
                goalSelector.disableControlFlag(flag);
                targetSelector.disableControlFlag(flag);
            }
        }
    }

    /** True while solid blocks surround both body blocks on every side and cover the head. */
    private boolean stillEncased() {
        // Checks nine blocks: the four horizontal neighbours at feet level and at head level, plus
        // the block two above the feet. A gap at any of them returns false.
        BlockPos pos = blockPosition();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!iceAt(pos.relative(dir)) || !iceAt(pos.above().relative(dir))) {
                return false;
            }
        }
        return iceAt(pos.above(2));
    }

    private boolean iceAt(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        // Any block with a collision shape counts, not only ice. Air and blocks without collision,
        // such as grass or torches, leave a gap.
        return !state.isAir() && !state.getCollisionShape(level(), pos).isEmpty();
    }

    private void wake() {
        // Clearing the flag is enough to restore behaviour, because aiStep re-enables goals on the
        // next server tick.
        entityData.set(ENCASED, false);
        playSound(SoundEvents.GLASS_BREAK, 1.0F, 0.7F);
        playSound(SoundEvents.STRAY_AMBIENT, 1.2F, 0.8F);
        if (level() instanceof ServerLevel server) {
            // The particles are sent from the server so that every nearby client sees the shell
            // break. On the client this block is skipped.
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState()),
                    getX(), getY() + 1.0D, getZ(), 30, 0.4D, 0.8D, 0.4D, 0.1D);
            server.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 1.2D, getZ(), 20, 0.4D, 0.6D, 0.4D, 0.02D);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Freezing damage is refused outright and returns false, as if no hit had landed.
        if (source.is(DamageTypeTags.IS_FREEZING)) {
            return false;
        }
        boolean hit = super.hurt(source, amount);
        // Only a hit that actually dealt damage wakes the sailor, so blocked or invulnerable hits
        // leave it encased.
        if (hit && isEncased() && !level().isClientSide) {
            wake();
        }
        return hit;
    }

    @Override
    public boolean doHurtTarget(Entity entity) {
        boolean hit = super.doHurtTarget(entity);
        if (hit && entity instanceof LivingEntity living) {
            // Amplifier 1 is Slowness II, and 60 ticks is three seconds.
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1), this);
            if (living.canFreeze()) {
                // Each hit adds 80 freeze ticks but caps them 40 past the freezing threshold. With
                // a threshold of 140, a target at 0 goes to min(180, 80) = 80, and a target at 120
                // goes to min(180, 200) = 180.
                living.setTicksFrozen(Math.min(living.getTicksRequiredToFreeze() + 40, living.getTicksFrozen() + 80));
            }
        }
        return hit;
    }

    @Override
    public boolean canFreeze() {
        // Stops powder snow from building freeze ticks on the sailor.
        return false;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Slowness is rejected when it is applied, whatever its source. All other effects fall
        // back to the parent rule.
        return effect.getEffect() != MobEffects.MOVEMENT_SLOWDOWN && super.canBeAffected(effect);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Encased", isEncased());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing tag reads as false, so a sailor saved without it loads awake.
        entityData.set(ENCASED, tag.getBoolean("Encased"));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Silent while encased; the ambient sound plays only once the sailor is awake.
        return isEncased() ? null : SoundEvents.STRAY_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ZOMBIE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.STRAY_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Plays a quiet fixed step sound, whatever block is walked on.
        playSound(SoundEvents.STRAY_STEP, 0.15F, 1.0F);
    }
}
