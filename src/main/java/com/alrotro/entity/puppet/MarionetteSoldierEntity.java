/*
 * Defines a hostile melee mob that starts out hanging. A synced flag, true by default, makes the
 * server pin it every tick at the height it had on its first hanging tick, with gravity off and
 * motion cleared. Every fifth tick it looks for a player within five blocks who is neither in
 * creative nor spectating; such a player, or any damage that lands, triggers cutDown. cutDown
 * clears the flag, restores gravity and plays a chain sound with particles. The flag and the hang
 * height are saved, so a reloaded soldier keeps hanging at the same spot.
 */
package com.alrotro.entity.puppet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A wooden soldier that hangs motionless in place until a player comes within
 * five blocks or it takes damage; then it drops and fights.
 */
public class MarionetteSoldierEntity extends Monster {

    /**
     * Synced so clients also know whether it hangs; defined as true so a newly spawned soldier
     * begins hanging.
     */
    private static final EntityDataAccessor<Boolean> DATA_HANGING =
            SynchedEntityData.defineId(MarionetteSoldierEntity.class,
                    EntityDataSerializers.BOOLEAN);

    /**
     * NaN means no hang height yet: tick fills it from the current Y on the first hanging server
     * tick, and saving skips it while it is still NaN.
     */
    private double hangY = Double.NaN;
    private int wakeTicks;

    public MarionetteSoldierEntity(EntityType<? extends MarionetteSoldierEntity> type, Level level) {
        super(type, level);
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HANGING, true);
    }

    public boolean isHanging() { return this.entityData.get(DATA_HANGING); }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.10, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Drop from the strings. Does nothing if already down. */
    public void cutDown() {
        if (!isHanging()) return;
        this.entityData.set(DATA_HANGING, false);
        this.setNoGravity(false);
        this.wakeTicks = 0;
        // A null player plays the sound for every nearby listener, with nobody left out.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.CHAIN_BREAK, SoundSource.HOSTILE, 1.5F, 0.9F);
        // Particles are sent only from the server: twelve crit particles two blocks above the
        // feet.
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CRIT, getX(), getY() + 2.0, getZ(), 12, 0.2, 0.3, 0.2, 0.2);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Pinning runs only on the server; the resulting position then reaches clients through
        // normal entity syncing.
        if (level().isClientSide || !isAlive()) return;
        if (isHanging()) {
            // The height is captured once, so later ticks snap back to it and any push or
            // knockback is undone on the next tick.
            if (Double.isNaN(hangY)) hangY = getY();
            setNoGravity(true);
            setDeltaMovement(0, 0, 0);
            setPos(getX(), hangY, getZ());
            getNavigation().stop();
            // The player check runs only on ticks divisible by five, so a soldier can stay hanging
            // up to four ticks after a player comes within range.
            if (tickCount % 5 == 0) {
                Player near = level().getNearestPlayer(this, 5.0);
                if (near != null && !near.isCreative() && !near.isSpectator()) cutDown();
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hit = super.hurt(source, amount);
        // Waking depends on super.hurt returning true, so blocked or ignored damage leaves it
        // hanging.
        if (hit && isHanging()) cutDown();
        return hit;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Hanging", isHanging());
        if (!Double.isNaN(hangY)) tag.putDouble("HangY", hangY);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing Hanging key reads as hanging, so data saved without the key still restores a
        // hanging soldier; a present key restores its stored value.
        entityData.set(DATA_HANGING, !tag.contains("Hanging") || tag.getBoolean("Hanging"));
        // Without HangY the field stays NaN and the next hanging tick takes the current Y instead.
        if (tag.contains("HangY")) hangY = tag.getDouble("HangY");
    }

    /**
     * Never despawns for distance, so a hanging soldier stays in place when players leave.
     */
    @Override public boolean removeWhenFarAway(double distance) { return false; }

    @Override protected SoundEvent getHurtSound(DamageSource src) { return SoundEvents.WOOD_HIT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.WOOD_BREAK; }
    @Override protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.WOOD_STEP, 0.6F, 1.2F);
    }
}
