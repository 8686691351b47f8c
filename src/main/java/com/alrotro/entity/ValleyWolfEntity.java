/*
 * Pack monster with a synced alpha flag and a server-side scatter timer. scatter sets the timer
 * and clears the target; the setTarget override then refuses every target while the timer is above
 * zero, so neither revenge nor the player search can take hold. Each server AI step counts the
 * timer down and, whenever the current path is finished, walks to a random point up to 16 blocks
 * away on x and z. The alpha flag is saved under "Alpha" and restored on load.
 */
package com.alrotro.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Hostile valley wolf that runs in packs; a hit on one rallies the pack. The pack's leader is the
 * alpha, drawn with its own model. {@link #scatter} makes a wolf break off and run for a while.
 */
public class ValleyWolfEntity extends Monster {

    /** Synced so the renderer can pick the alpha model. */
    private static final EntityDataAccessor<Boolean> DATA_ALPHA =
            SynchedEntityData.defineId(ValleyWolfEntity.class, EntityDataSerializers.BOOLEAN);

    /** Ticks left of scattering; no target is taken meanwhile. */
    private int scatterTicks;

    public ValleyWolfEntity(EntityType<? extends ValleyWolfEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Stats: 20 health, 4 attack damage, 0.32 base speed and a 32-block follow range.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // false by default; only setAlpha or a load with "Alpha" set makes a wolf the alpha.
        builder.define(DATA_ALPHA, false);
    }

    public boolean isAlpha() { return entityData.get(DATA_ALPHA); }

    public void setAlpha(boolean alpha) { entityData.set(DATA_ALPHA, alpha); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Speed factor 1.2; true keeps it chasing a target even when it cannot see it.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // setAlertOthers makes nearby wolves of this type take its attacker as their target too,
        // which is how one hit rallies the pack.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Breaks off the fight and runs off for {@code ticks} ticks. */
    public void scatter(int ticks) {
        // The timer is set before clearing, so any setTarget call from goals after this point is
        // blocked until the count runs out.
        scatterTicks = ticks;
        setTarget(null);
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // While scatterTicks is above zero any target, including one passed on by a packmate's
        // alert, becomes null; at zero the call passes through unchanged.
        super.setTarget(scatterTicks > 0 ? null : target);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (scatterTicks > 0) {
            // One count per server AI step, so scatter(40) lasts 40 steps.
            scatterTicks--;
            if (getNavigation().isDone()) {
                // nextInt(33) - 16 spans -16 to 16: a roll of 0 gives -16 and 32 gives +16; y
                // stays at the current height and the speed factor is 1.3.
                getNavigation().moveTo(getX() + random.nextInt(33) - 16, getY(), getZ() + random.nextInt(33) - 16, 1.3);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Alpha", isAlpha());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getBoolean returns false for a missing key, so a save without "Alpha" loads as a normal
        // wolf.
        setAlpha(tag.getBoolean("Alpha"));
    }
}
