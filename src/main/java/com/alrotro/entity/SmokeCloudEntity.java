/*
 * Smoke cloud whose size, density and lifetime all come from its age, measured from a synced birth
 * game time. spread eases from 0 to 1 over the first SPREAD ticks. fade falls from 1 to 0 over the
 * last FADE ticks of LIFE, and radius combines the two; contains tests that radius around a point
 * one block up. The client only draws particles, scaled by clientLod. The server discards the
 * cloud once its age passes LIFE and, every 5 ticks, clears the targets of distant mobs whose
 * targets stand inside it.
 */
package com.alrotro.entity;

import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModParticles;

import java.util.UUID;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Expanding smoke cloud. Once it is half spread, mobs whose target is inside the cloud
 * and more than 3 blocks away lose that target, unless a mob made the cloud.
 */
public class SmokeCloudEntity extends Entity {

    /**
     * Game time at spawn, synced so clients compute the same age. A value of 0 means unknown, and
     * age then falls back to tickCount.
     */
    private static final EntityDataAccessor<Long> DATA_BORN =
            SynchedEntityData.defineId(SmokeCloudEntity.class, EntityDataSerializers.LONG);

    /**
     * Total lifetime in ticks, fourteen seconds.
     */
    public static final int LIFE = 280;
    /**
     * Ticks to reach full size; this is also the window in which the client emits rising puffs.
     */
    public static final int SPREAD = 80;
    /**
     * Ticks before LIFE over which the cloud thins and shrinks.
     */
    public static final int FADE = 60;
    /**
     * Full radius in blocks. Fading shrinks it to half, 2.75, by LIFE.
     */
    public static final float RADIUS = 5.5F;
    /** Client-side particle-density multiplier for a cloud at the given position; 0 or less shows no smoke. */
    public static ToDoubleFunction<Vec3> clientLod = pos -> 1.0D;

    /**
     * UUID of the spawning entity, which the blinding check skips.
     */
    @Nullable
    private UUID ownerId;
    /**
     * Whether the cloud clears mob targets; set at spawn and saved.
     */
    private boolean blinds;

    public SmokeCloudEntity(EntityType<? extends SmokeCloudEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public static void spawn(Level level, Vec3 pos, @Nullable Entity source) {
        // Spawning happens only on the server; clients receive the cloud through entity sync.
        if (level.isClientSide) {
            return;
        }
        SmokeCloudEntity cloud = new SmokeCloudEntity(ModEntities.SMOKE_CLOUD.get(), level);
        cloud.setPos(pos);
        cloud.ownerId = source == null ? null : source.getUUID();
        // Clouds made by mobs never blind; any other source does.
        cloud.blinds = !(source instanceof Mob);
        cloud.entityData.set(DATA_BORN, level.getGameTime());
        level.addFreshEntity(cloud);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.NEUTRAL, 1.2F, 0.5F);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 0.8F, 0.5F);
    }

    public float age(float partialTick) {
        long born = entityData.get(DATA_BORN);
        // Partial ticks smooth client rendering between ticks. Measuring from game time keeps the
        // age right across reloads.
        return born <= 0 ? tickCount + partialTick : level().getGameTime() - born + partialTick;
    }

    public float spread(float partialTick) {
        float t = Mth.clamp(age(partialTick) / SPREAD, 0.0F, 1.0F);
        // Ease-out curve t(2 - t), which grows fast and then slows. At age 40, t = 0.5 gives 0.75,
        // and the 0.5 blinding threshold is reached near age 23.
        return t * (2.0F - t);
    }

    public float fade(float partialTick) {
        // Stays 1 until age 220, then falls linearly to 0 at 280; age 250 gives 0.5.
        return Mth.clamp((LIFE - age(partialTick)) / FADE, 0.0F, 1.0F);
    }

    public float radius(float partialTick) {
        // Size grows from 1 to RADIUS with spread, and fade scales it between full and half size.
        // At age 40 with no fade the radius is 1 + 0.75 × 4.5 = 4.375 blocks.
        return Mth.lerp(spread(partialTick), 1.0F, RADIUS) * (0.5F + 0.5F * fade(partialTick));
    }

    public float radius() {
        return radius(0.0F);
    }

    public Vec3 center() {
        // One block above the feet position; used both for containment and for the LOD lookup.
        return position().add(0.0D, 1.0D, 0.0D);
    }

    public boolean contains(Entity entity) {
        float r = radius();
        // Uses the entity's box centre, so an entity counts as inside only when its middle is
        // within the radius. Squared distances avoid a square root.
        return entity.getBoundingBox().getCenter().distanceToSqr(center()) < r * r;
    }

    @Override
    public void tick() {
        super.tick();
        Level level = level();
        float age = age(0.0F);
        // Both sides stop once the age passes LIFE, but only the server removes the entity.
        if (age > LIFE) {
            if (!level.isClientSide) {
                discard();
            }
            return;
        }
        float r = radius();
        if (level.isClientSide) {
            clientSmoke(level, age, r);
            return;
        }
        // Targets are checked only on every fifth server tick, so a target can stay tracked for up
        // to 4 ticks inside the cloud.
        if (tickCount % 5 != 0) {
            return;
        }
        AABB box = new AABB(position(), position()).inflate(r, r, r);
        if (blinds && spread(0.0F) >= 0.5F) {
            // Mobs targeting something inside the cloud from more than 3 blocks away lose it.
            for (Mob mob : level.getEntitiesOfClass(Mob.class, box.inflate(24.0D), m -> m.getTarget() != null)) {
                if (ownerId != null && ownerId.equals(mob.getUUID())) {
                    continue;
                }
                LivingEntity target = mob.getTarget();
                // 9.0 is 3 squared, so mobs within 3 blocks of their target keep it even inside
                // the cloud.
                if (target != null && contains(target) && mob.distanceToSqr(target) > 9.0D) {
                    mob.setTarget(null);
                }
            }
        }
    }

    private void clientSmoke(Level level, float age, float radius) {
        SimpleParticleType smoke = ModParticles.SMOKE_PUFF.get();
        float fade = fade(0.0F);
        // Sampled once per tick at the cloud centre. A value of 0 or less skips all smoke,
        // including the rising puffs.
        float lod = (float) clientLod.applyAsDouble(center());
        if (lod <= 0.0F) {
            return;
        }
        if (age < SPREAD) {
            // While spreading, puffs rise from the source point.
            for (int i = 0; i < 2; i++) {
                level.addAlwaysVisibleParticle(smoke, true, getX(), getY() + 0.2D, getZ(),
                        (random.nextDouble() - 0.5D) * 0.12D, 0.06D + random.nextDouble() * 0.05D,
                        (random.nextDouble() - 0.5D) * 0.12D);
            }
            if (tickCount % 2 == 0) {
                level.addParticle(ParticleTypes.SMOKE, getX(), getY() + 0.15D, getZ(),
                        0, 0.08D, 0);
            }
        }
        float spread = spread(0.0F);
        // The puff count grows with spread and fade, adds one more fade unit half the time, then
        // scales by LOD. At full size with no fade and lod 1 that is 5 or 6 puffs per tick; at
        // fade 0.5 it is 3 either way.
        int puffs = Math.round(((1.0F + spread * 4.0F) * fade + (random.nextFloat() < 0.5F ? fade : 0.0F)) * lod);
        for (int i = 0; i < puffs; i++) {
            double a = random.nextDouble() * Mth.TWO_PI;
            // The cube root of a uniform value pushes puffs outward: half of them land beyond
            // about 0.79 of the 0.9-radius disc.
            double d = Math.cbrt(random.nextDouble()) * radius * 0.9D;
            // Puffs rise up to three quarters of the radius above a 0.3 offset.
            double h = random.nextDouble() * radius * 0.75D;
            level.addAlwaysVisibleParticle(smoke, true,
                    getX() + Math.cos(a) * d, getY() + 0.3D + h, getZ() + Math.sin(a) * d,
                    0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_BORN, 0L);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Birth time is stored as the current time minus the saved age, so the cloud resumes
        // mid-life. If that result is 0 or less, age falls back to tickCount and restarts.
        entityData.set(DATA_BORN, level().getGameTime() - tag.getInt("Age"));
        if (tag.hasUUID("Owner")) {
            ownerId = tag.getUUID("Owner");
        }
        // A missing tag reads as false, leaving a loaded cloud non-blinding.
        blinds = tag.getBoolean("Blinds");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The age is truncated to whole ticks.
        tag.putInt("Age", (int) age(0.0F));
        if (ownerId != null) {
            tag.putUUID("Owner", ownerId);
        }
        tag.putBoolean("Blinds", blinds);
    }

    @Override
    public boolean isPickable() {
        // Not pickable, so attacks and clicks pass through the cloud.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        // Visible out to 96 blocks.
        return dist < 96.0D * 96.0D;
    }
}
