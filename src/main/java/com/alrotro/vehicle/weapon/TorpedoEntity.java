/*
 * Torpedo projectile whose server side ends in a single explode call: on first contact with a
 * hittable entity or block, or when its life counter passes 200. Underwater it keeps and raises
 * its speed, in air it drags and falls, and clients draw a trail of bubbles or smoke. Hits skip
 * the firing sub, its riders, its parts and other torpedoes and harpoons; the sub id lives in a
 * plain field and, when unset, is replaced by the owner's current vehicle. Only the life counter
 * is written to save data.
 */
package com.alrotro.vehicle.weapon;

import com.alrotro.registry.ModSounds;
import com.alrotro.registry.ModVehicles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * Torpedo fired from a submarine. Accelerates in water up to a cruise speed,
 * falls in air, and explodes on impact or after 200 ticks.
 */
public class TorpedoEntity extends Projectile {

    /**
     * Saved as "Life", so a reloaded torpedo keeps its countdown.
     */
    private int life;
    /**
     * The firing sub's id; not saved, so after a reload the sub is found as the owner's vehicle.
     */
    private int subId = -1;

    /**
     * Registration constructor; subId stays -1 here.
     */
    public TorpedoEntity(EntityType<? extends TorpedoEntity> type, Level level) {
        super(type, level);
    }

    public TorpedoEntity(Level level, LivingEntity owner, Entity sub) {
        this(ModVehicles.TORPEDO_ENTITY.get(), level);
        setOwner(owner);
        subId = sub.getId();
    }

    /**
     * No synced fields, so subId exists only on the side that set it.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
    }

    @Override
    public void tick() {
        super.tick();
        // Velocity before this tick's step; used for both the move and the update below.
        Vec3 v = getDeltaMovement();

        // In the first ticks, explode on anything already overlapping the torpedo.
        if (!level().isClientSide && tickCount <= 2) {
            // The first overlapping target triggers the explosion and ends the tick.
            for (Entity t : level().getEntities(this, getBoundingBox().inflate(0.4), this::canHitEntity)) {
                explode(t);
                return;
            }
        }

        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            hitTargetOrDeflectSelf(hit);
            // Only removal is checked, since every hit path explodes and discards.
            if (isRemoved()) return;
        }

        setPos(position().add(v));
        // Water applies no drag or drop. Example: 0.5 grows by 1.045 per tick, passing 1.1 after
        // 18 ticks, and can overshoot to just under 1.15.
        if (isInWater()) {
            // Speed up underwater until cruise speed is reached.
            if (v.length() < 1.1) v = v.scale(1.045);
        } else {
            v = v.scale(0.98).add(0, -0.05, 0);
        }
        setDeltaMovement(v);
        ProjectileUtil.rotateTowardsMovement(this, 0.5F);

        if (level().isClientSide) {
            // Bubble or smoke trail behind the torpedo.
            Vec3 behind = v.lengthSqr() > 1.0e-6 ? v.normalize() : Vec3.ZERO;
            for (int i = 0; i < 3; i++) {
                // Example: at speed 0.9 the three particles sit 0.7, 1.0 and 1.3 blocks behind.
                Vec3 p = position().subtract(behind.scale(0.7 + i * v.length() / 3.0));
                level().addParticle(isInWater() ? ParticleTypes.BUBBLE : ParticleTypes.SMOKE,
                        p.x, p.y + 0.25, p.z,
                        (random.nextDouble() - 0.5) * 0.05, 0.03, (random.nextDouble() - 0.5) * 0.05);
            }
        } else if (++life > 200) {
            explode(null);
        }
    }

    @Override
    protected boolean canHitEntity(Entity t) {
        // The firing submarine, its riders and its parts are never hit.
        int subId = this.subId >= 0 || getOwner() == null || getOwner().getVehicle() == null ? this.subId : getOwner().getVehicle().getId();
        if (t.getId() == subId || (t.getVehicle() != null && t.getVehicle().getId() == subId)) return false;
        if (t instanceof PartEntity<?> part
                && part.getParent().getId() == subId) return false;
        // Torpedoes and harpoons ignore each other.
        if (t instanceof TorpedoEntity || t instanceof HarpoonEntity) return false;
        // Part entities are accepted even where the base check turns them down.
        return super.canHitEntity(t) || t instanceof PartEntity<?>;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Clients never explode; the server's discard removes the entity.
        if (!level().isClientSide) explode(hit.getEntity());
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!level().isClientSide) explode(null);
    }

    private void explode(Entity direct) {
        // Direct damage of 18 lands before the blast, which hits the target again.
        if (direct != null) direct.hurt(damageSources().thrown(this, getOwner()), 18);
        // Power 3 with TNT block interaction.
        level().explode(this, getX(), getY(), getZ(), 3, Level.ExplosionInteraction.TNT);
        // Underwater detonations get their own sound and a burst of bubbles.
        if (isInWater()) {
            level().playSound(null, getX(), getY(), getZ(), ModSounds.SUB_EXPLODE.get(),
                    SoundSource.NEUTRAL, 2.0F, 0.9F + random.nextFloat() * 0.2F);
            if (level() instanceof ServerLevel sl) {
                // 80 bubbles spread 1.6 each way plus 30 rising bubble-column particles.
                sl.sendParticles(ParticleTypes.BUBBLE, getX(), getY(), getZ(), 80, 1.6, 1.6, 1.6, 0.25);
                sl.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, getX(), getY(), getZ(), 30, 1.0, 0.5, 1.0, 0.1);
            }
        }
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Life", life);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing "Life" key reads as 0, giving a full countdown.
        life = tag.getInt("Life");
    }
    
    /**
     * Disables built-in gravity; the air drop is applied in tick, and water applies none.
     */
    @Override
    public boolean isNoGravity() {
        return true;
    }
}
