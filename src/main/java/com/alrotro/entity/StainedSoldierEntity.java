/*
 * Melee monster carrying a synced body variant index that is rolled on spawn, clamped on every
 * read and write, and saved with the entity. finalizeSpawn picks a value in range; the save writes
 * it under "Variant", and loading sends the stored value back through setVariant so an
 * out-of-range number is pulled into range. Its goals float, chase, wander and look, and it
 * targets whatever hurt it, then the nearest visible player.
 */
package com.alrotro.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.level.ServerLevelAccessor;

/** Starstained humanoid soldier that fights in melee; one of two body variants is picked on spawn. */
public class StainedSoldierEntity extends Monster {

    /**
     * Both the clamp bound and the spawn roll use this count, so stored values stay within 0 to
     * VARIANT_COUNT - 1.
     */
    public static final int VARIANT_COUNT = 2;

    /** Synced so clients pick the body texture. */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(StainedSoldierEntity.class, EntityDataSerializers.INT);

    public StainedSoldierEntity(EntityType<? extends StainedSoldierEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Stats: 24 health, 4 attack damage, 0.25 base speed, 4 armour and a 24-block follow
        // range.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // 0 is the starting value, so an entity that never reaches finalizeSpawn or a load keeps
        // variant 0.
        builder.define(DATA_VARIANT, 0);
    }

    /** 0 or 1; it indexes the renderer's texture arrays. */
    public int getVariant() {
        // Clamped on read as well: a raw 5 would read as 1 and a raw -3 as 0.
        return Mth.clamp(entityData.get(DATA_VARIANT), 0, VARIANT_COUNT - 1);
    }

    public void setVariant(int variant) {
        // For example setVariant(7) stores 1 and setVariant(-1) stores 0.
        entityData.set(DATA_VARIANT, Mth.clamp(variant, 0, VARIANT_COUNT - 1));
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // false means it does not keep repathing toward a target it cannot see.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Revenge at 1 can take over from the player search at 2; true on the search requires line
        // of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // nextInt(2) yields 0 or 1 with equal odds.
        setVariant(random.nextInt(VARIANT_COUNT));
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variant", getVariant());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getInt returns 0 for a missing key, so a save without "Variant" loads as variant 0.
        setVariant(tag.getInt("Variant"));
    }
}
