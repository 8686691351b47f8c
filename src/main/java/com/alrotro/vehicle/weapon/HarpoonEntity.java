/*
 * Harpoon projectile that moves under its own drag and drop, stabs the first entity it meets, then
 * rides along with it. Two synced ints carry its state to clients: the firing sub's entity id,
 * used to exclude the sub, its riders and its parts from hits, and the stuck target's id, whose
 * being non-negative switches tick from flight to stuck mode. On an entity hit the server records
 * the hit point's offset from the target; stuck mode then keeps the harpoon at that offset and
 * damages the target until time runs out or the target is gone. In flight it is discarded after 80
 * ticks or when more than 48 blocks from the sub.
 */
package com.alrotro.vehicle.weapon;

import com.alrotro.entity.leviathan.LeviathanEntity;
import com.alrotro.entity.leviathan.LeviathanPart;
import com.alrotro.registry.ModVehicles;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * Harpoon fired from a submarine. On hitting an entity it damages and slows it,
 * sticks to it for a while dealing periodic damage, and marks a Leviathan as
 * harpooned. Hitting a block removes it.
 */
public class HarpoonEntity extends Projectile {

    /**
     * Id of the firing sub; -1 means none.
     */
    private static final EntityDataAccessor<Integer> DATA_SUB = SynchedEntityData.defineId(HarpoonEntity.class, EntityDataSerializers.INT);
    /**
     * Id of the entity the harpoon is stuck in; -1 while still flying.
     */
    private static final EntityDataAccessor<Integer> DATA_STUCK = SynchedEntityData.defineId(HarpoonEntity.class, EntityDataSerializers.INT);

    /**
     * Flight ticks, counted on the server only.
     */
    private int life;
    /**
     * Ticks since sticking, counted on the server only.
     */
    private int stuckTicks;
    /**
     * Hit point minus target position, fixed at impact so the harpoon keeps the same spot on a
     * moving target.
     */
    private Vec3 stuckOffset = Vec3.ZERO;

    public HarpoonEntity(EntityType<? extends HarpoonEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Firing constructor: records the owner and the sub whose id drives hit exclusion.
     */
    public HarpoonEntity(Level level, LivingEntity owner, Entity sub) {
        this(ModVehicles.HARPOON_ENTITY.get(), level);
        setOwner(owner);
        entityData.set(DATA_SUB, sub.getId());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        data.define(DATA_SUB, -1);
        data.define(DATA_STUCK, -1);
    }

    @Nullable
    public Entity sub() {
        int id = entityData.get(DATA_SUB);
        // Returns null when no sub was set or the id is not loaded in this level.
        return id < 0 ? null : level().getEntity(id);
    }

    public boolean stuck() {
        return entityData.get(DATA_STUCK) >= 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (stuck()) {
            if (!level().isClientSide) {
                int stuckId = entityData.get(DATA_STUCK);
                // getEntityOrPart lets a stuck part entity be found by its id.
                Entity e = level() instanceof ServerLevel sl ? sl.getEntityOrPart(stuckId) : level().getEntity(stuckId);
                // Follows the target for up to 80 ticks, hurting it every second.
                if (e == null || !e.isAlive() || ++stuckTicks > 80) {
                    discard();
                    return;
                }
                setPos(e.position().add(stuckOffset));
                setDeltaMovement(Vec3.ZERO);
                if (stuckTicks % 20 == 0) {
                    e.hurt(damageSources().thrown(this, getOwner()), 3.0F);
                }
            }
            // Clients skip flight logic while stuck and take the position from the server.
            return;
        }

        // In the first ticks, hit anything already overlapping the harpoon.
        if (!level().isClientSide && tickCount <= 2 && hitOverlapping()) return;

        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            // An entity hit sets the stuck id and a block hit discards, so movement must stop here
            // in both cases.
            hitTargetOrDeflectSelf(hit);
            if (isRemoved() || stuck()) return;
        }

        Vec3 v = getDeltaMovement();
        setPos(position().add(v));
        // Less drag and a much weaker drop in water than in air.
        setDeltaMovement(isInWater()
                ? v.scale(0.985).add(0, -0.008, 0)
                : v.scale(0.99).add(0, -0.05, 0));
        ProjectileUtil.rotateTowardsMovement(this, 0.6F);
        if (level().isClientSide && isInWater()) {
            level().addParticle(ParticleTypes.BUBBLE, getX(), getY() + 0.15, getZ(), 0, 0.02, 0);
        }

        Entity sub = sub();
        // The 48-block limit is compared squared, 2304; with the sub unloaded only the tick limit
        // applies.
        if (!level().isClientSide && (++life > 80 || (sub != null && sub.distanceToSqr(this) > 48D * 48D))) {
            discard();
        }
    }

    /** Hits the first hittable entity overlapping the harpoon; true if one was hit. */
    private boolean hitOverlapping() {
        // The first match is hit and the loop ends at once.
        for (Entity t : level().getEntities(this, getBoundingBox().inflate(0.4), this::canHitEntity)) {
            onHitEntity(new EntityHitResult(t, position()));
            return true;
        }
        return false;
    }

    @Override
    protected boolean canHitEntity(Entity t) {
        int subId = entityData.get(DATA_SUB);
        // Excludes the firing sub and everything riding it, shooter included.
        if (t.getId() == subId || (t.getVehicle() != null && t.getVehicle().getId() == subId)) return false;
        // Parts of the firing submarine are never hit.
        if (t instanceof PartEntity<?> part
                && part.getParent().getId() == subId) return false;
        // Torpedoes and harpoons ignore each other.
        if (t instanceof TorpedoEntity || t instanceof HarpoonEntity) return false;
        // Part entities are accepted even where the base check turns them down.
        return super.canHitEntity(t) || t instanceof PartEntity<?>;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level().isClientSide) return;
        Entity t = hit.getEntity();
        // Slowness only follows when the damage actually landed on a living target; amplifier 2 is
        // level III for 60 ticks.
        if (t.hurt(damageSources().thrown(this, getOwner()), 14)
                && t instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
        }
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.TRIDENT_HIT, SoundSource.NEUTRAL, 1.0F, 0.8F);
        // A hit on a Leviathan part marks its parent, matching the 80-tick stuck span.
        if (t instanceof LeviathanPart part) {
            part.getParent().harpooned(80);
        } else if (t instanceof LeviathanEntity leviathan) {
            leviathan.harpooned(80);
        }
        // For overlap hits the location is the harpoon's own position.
        stuckOffset = hit.getLocation().subtract(t.position());
        entityData.set(DATA_STUCK, t.getId());
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        // Base handling runs before the sound and removal.
        super.onHitBlock(hit);
        if (level().isClientSide) return;
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.TRIDENT_HIT_GROUND, SoundSource.NEUTRAL, 1.0F, 0.8F);
        discard();
    }
    
    /**
     * Disables built-in gravity; tick applies its own drop.
     */
    @Override
    public boolean isNoGravity() {
        return true;
    }
}
