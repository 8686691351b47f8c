package com.alrotro.entity.puppet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A theatre "audience" marionette. It sits still, with no goals at all, until the Puppeteer wakes
 * it; awake, it walks and fights.
 */
public class SmallMarionetteEntity extends Monster {

    /** Synced because the client picks the sitting or the standing mesh by it. */
    private static final EntityDataAccessor<Boolean> DATA_AWAKE =
            SynchedEntityData.defineId(SmallMarionetteEntity.class, EntityDataSerializers.BOOLEAN);

    public SmallMarionetteEntity(EntityType<? extends SmallMarionetteEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 10 health is five hearts. These values only matter once it is awake.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_AWAKE, false);
    }

    public boolean isAwake() { return entityData.get(DATA_AWAKE); }

    /** Stands up and joins the fight; does nothing if already awake. */
    public void wake() {
        // readAdditionalSaveData also calls this, so the guard stops fight goals from being added
        // twice.
        if (isAwake()) return;
        // The flag is set before the goals, so clients switch to the standing mesh as the goals
        // arrive.
        entityData.set(DATA_AWAKE, true);
        addFightGoals();
    }

    // Goals are added only once awake, so a sleeping marionette neither moves nor targets.
    private void addFightGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** The audience stays in its seats however far away players go. */
    @Override public boolean removeWhenFarAway(double distance) { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Awake", isAwake());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Goals are not saved, only the flag. Calling wake() restores them, while a sleeping
        // marionette loads with none.
        if (tag.getBoolean("Awake")) wake();
    }
}
