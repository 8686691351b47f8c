/*
 * Defines a zombie-based mob that picks one of two synched body variants at spawn, targets only
 * players within 8 blocks or whoever hurt it, and speeds up while in a pack. Goal registration
 * replaces the zombie goal set with a look goal plus whatever addBehaviourGoals adds, and once per
 * second customServerAiStep counts nearby Echoes to add or remove a transient speed modifier.
 * Overrides switch off several zombie traits: sunlight burning, water conversion, babies, random
 * attribute bonuses and spawned gear.
 */
package com.alrotro.entity;

import com.alrotro.AlroTro;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Zombie-like mob that only targets nearby players and gains a speed boost while at least three
 * other Echoes are close by.
 */
public class EchoEntity extends Zombie {

    /** Number of body variants; one is picked at random on spawn. */
    public static final int VARIANT_COUNT = 2;

    /**
     * Synched to clients; both reads and writes are clamped to 0..VARIANT_COUNT-1.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(EchoEntity.class, EntityDataSerializers.INT);

    private static final ResourceLocation PACK_SPEED_ID = AlroTro.id("echo_pack_speed");
    /**
     * Players farther than 8 blocks are never picked by the nearest-target goal.
     */
    private static final double AGGRO_RANGE = 8.0;
    /**
     * Padding in blocks for the pack scan box, and how many other Echoes earn the boost.
     */
    private static final double PACK_RANGE = 6.0;
    private static final int PACK_SIZE = 3;

    public EchoEntity(EntityType<? extends EchoEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Variant 0 until finalizeSpawn or saved data sets one.
        builder.define(DATA_VARIANT, 0);
    }

    public int getVariant() {
        // Clamped on read too, e.g. a value of 5 reads as 1 and -3 as 0.
        return Mth.clamp(this.entityData.get(DATA_VARIANT), 0, VARIANT_COUNT - 1);
    }

    public void setVariant(int variant) {
        this.entityData.set(DATA_VARIANT, Mth.clamp(variant, 0, VARIANT_COUNT - 1));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variant", getVariant());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without Variant reads 0; out-of-range values are clamped by setVariant.
        setVariant(tag.getInt("Variant"));
    }

    @Override
    protected void registerGoals() {
        // super is not called, so no zombie goals are added; only looking at players within 8
        // blocks at low priority, plus the behaviour goals.
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        addBehaviourGoals();
    }

    /** Shared melee/targeting goals — overridable so subclasses can swap in their own behaviour. */
    protected void addBehaviourGoals() {
        this.goalSelector.addGoal(2, new ZombieAttackGoal(this, 1.0, false));
        // Retaliates against whoever hurt it and alerts nearby mobs of its kind.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Needs line of sight to the player, and the predicate limits targets to players within
        // AGGRO_RANGE.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 5, true, false,
                e -> e.distanceToSqr(this) <= AGGRO_RANGE * AGGRO_RANGE));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (this.tickCount % 20 != 0) {
            return; // the pack scan only runs once a second
        }
        updatePackSpeed();
    }

    private void updatePackSpeed() {
        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        // Counts other living Echoes inside this one's box grown by 6 blocks on every side.
        int nearby = this.level().getEntitiesOfClass(EchoEntity.class, this.getBoundingBox().inflate(PACK_RANGE),
                e -> e != this && e.isAlive()).size();
        boolean hasBoost = speed.hasModifier(PACK_SPEED_ID);
        // Adds 20 percent of base speed once, keyed by id, e.g. a base of 0.23 gains 0.046; being
        // transient, it is not saved and is rebuilt by this scan after a reload.
        if (nearby >= PACK_SIZE && !hasBoost) {
            speed.addTransientModifier(new AttributeModifier(PACK_SPEED_ID, 0.20,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        } else if (nearby < PACK_SIZE && hasBoost) {
            // Falling below three companions removes the boost on the next scan.
            speed.removeModifier(PACK_SPEED_ID);
        }
    }

    // --- Zombie behaviours turned off: ---

    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    protected boolean convertsInWater() {
        return false;
    }

    @Override
    public void setBaby(boolean baby) {
        // Always passes false, so a request to make it a baby has no effect.
        super.setBaby(false);
    }

    @Override
    protected void handleAttributes(float multiplier) {
        // no random zombie attribute bonuses
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // no spawned gear
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // With no group data given, supplies one marked not baby and without a jockey, so the
        // zombie spawn logic adds neither.
        SpawnGroupData data = spawnData == null ? new ZombieGroupData(false, false) : spawnData;
        data = super.finalizeSpawn(level, difficulty, reason, data);
        // nextInt(VARIANT_COUNT) yields 0 or 1.
        setVariant(this.random.nextInt(VARIANT_COUNT));
        this.setCanPickUpLoot(false);
        // Clears loot pickup and any head item left by the zombie spawn setup after super runs.
        this.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        return data;
    }
}
