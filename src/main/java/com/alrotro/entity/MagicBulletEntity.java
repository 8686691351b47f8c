/*
 * Homing projectile created by shoot that moves itself each tick instead of using physics. Each
 * tick it looks up the target from a synced entity id, bends its velocity toward the target's
 * centre and speeds up. When blocks stand in the way it steers upward for a few ticks. Once the
 * next half-step lands inside the slightly inflated target box, the server calls strike, which
 * deals damage and then calls burst. burst plays the puff effect and discards the bullet; it also
 * ends bullets that time out, lose their target or are hit by anyone but their owner. Saved
 * bullets are removed when they load.
 */
package com.alrotro.entity;

import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import com.alrotro.util.Gunfire;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Homing bullet that climbs over obstacles toward its target. A raised shield facing it
 * is pierced: the shield goes on cooldown and the holder takes half damage.
 */
public class MagicBulletEntity extends Projectile implements ItemSupplier {

    /**
     * Entity id of the target, synced so clients steer the same way; -1 means no target.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET =
            SynchedEntityData.defineId(MagicBulletEntity.class, EntityDataSerializers.INT);
    /**
     * Full damage. A pierced shield halves it to 8, and either value goes through Gunfire.damage
     * before being applied.
     */
    public static final float DAMAGE = 16.0F;
    /**
     * Shield cooldown in ticks, which is five seconds.
     */
    private static final int SHIELD_BREAK_TICKS = 100;
    /**
     * Age in ticks after which the server bursts the bullet, eight seconds.
     */
    private static final int LIFE = 160;
    private static final DustParticleOptions TRAIL =
            new DustParticleOptions(new Vector3f(1.0F, 0.08F, 0.16F), 1.3F);

    /**
     * Ticks left to steer upward. It is set to 6 when a block is found between the bullet and its
     * target, and counts down once per tick.
     */
    private int climb;
    /**
     * One display stack shared by every bullet, built on first use by getItem.
     */
    private static ItemStack displayStack;

    public MagicBulletEntity(EntityType<? extends MagicBulletEntity> type, Level level) {
        super(type, level);
        // noPhysics lets the bullet pass through blocks. tick moves it with setPos and deals with
        // obstacles itself by climbing.
        noPhysics = true;
        setNoGravity(true);
    }

    public static MagicBulletEntity shoot(Level level, LivingEntity shooter, Vec3 origin, LivingEntity target) {
        MagicBulletEntity bullet = new MagicBulletEntity(ModEntities.MAGIC_BULLET.get(), level);
        bullet.setOwner(shooter);
        bullet.setPos(origin);
        bullet.entityData.set(DATA_TARGET, target.getId());
        // At launch the bullet moves 0.45 toward the target's eyes plus 0.55 straight up, so it
        // always starts with an upward arc. For a target at the same height that gives a speed of
        // about 0.71, rising at about 51 degrees.
        bullet.setDeltaMovement(target.getEyePosition().subtract(origin).normalize()
                .scale(0.45D).add(0, 0.55D, 0));
        level.addFreshEntity(bullet);
        return bullet;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_TARGET, -1);
    }

    private Entity target() {
        int id = entityData.get(DATA_TARGET);
        // Returns null when no target is set or the id is not loaded in this level; tick then
        // treats the target as lost.
        return id < 0 ? null : level().getEntity(id);
    }

    @Override
    public void tick() {
        super.tick();
        Level level = level();
        Entity target = target();
        Vec3 from = position();
        Vec3 vel = getDeltaMovement();

        if (target != null && target.isAlive()) {
            // Aims at the bounding-box centre rather than the eyes, matching the hit test below.
            Vec3 mid = target.getBoundingBox().getCenter();
            Vec3 toTarget = mid.subtract(from);
            double dist = toTarget.length();
            Vec3 dir = toTarget.normalize();

            // On the server, every 4 ticks and only beyond 2 blocks, a block-collider ray is cast
            // from the bullet to the target centre. Any block hit starts a 6-tick climb.
            if (!level.isClientSide && tickCount % 4 == 0 && dist > 2.0D
                    && level.clip(new ClipContext(from, mid, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this)).getType() != HitResult.Type.MISS) {
                climb = 6;
            }
            if (climb > 0) {
                climb--;
                // Adding 1.6 upward before normalising tilts the heading steeply. A level
                // direction (1, 0, 0) becomes about (0.53, 0.85, 0), roughly 58 degrees up.
                dir = dir.add(0, 1.6D, 0).normalize();
            }

            // Speed grows by 0.02 per tick from 0.45 and stays at the 1.15 cap from tick 35 on.
            double speed = Math.min(1.15D, 0.45D + tickCount * 0.02D);
            // Steering is weak for the first 8 ticks so the launch arc shows, then the bullet
            // turns harder.
            double turn = tickCount < 8 ? 0.06D : 0.16D;
            // Blends the old heading with the wanted one by the turn factor and rescales to speed,
            // so only the direction is blended.
            vel = vel.normalize().lerp(dir, turn).normalize().scale(speed);
            setDeltaMovement(vel);

            // Tests the midpoint of the coming step against the target box grown by 0.35, so a
            // fast bullet does not skip past the target. On a hit the bullet does not move any
            // further this tick.
            if (!level.isClientSide && target.getBoundingBox().inflate(0.35D).contains(from.add(vel.scale(0.5D)))) {
                strike(target);
                return;
            }
        }

        setPos(from.add(vel));
        // Skipped when the motion is almost vertical, because yaw from atan2 of near-zero x and z
        // would be meaningless.
        if (vel.horizontalDistanceSqr() > 1.0E-6D) {
            setYRot((float) Math.toDegrees(Math.atan2(vel.x, vel.z)));
            setXRot((float) Math.toDegrees(Math.atan2(vel.y, vel.horizontalDistance())));
        }

        if (level.isClientSide) {
            for (int i = 0; i < 3; i++) {
                // Three dust particles at 0, 1/3 and 2/3 of this tick's step fill the gap that
                // fast movement leaves.
                double f = i / 3.0D;
                level.addParticle(TRAIL, from.x + vel.x * f, from.y + vel.y * f, from.z + vel.z * f, 0, 0, 0);
            }
            if (tickCount % 3 == 0) {
                level.addParticle(ParticleTypes.SMOKE, from.x, from.y, from.z, 0, 0.01D, 0);
            }
        } else if (tickCount > LIFE || target == null || !target.isAlive()) {
            burst();
        }
    }

    private void strike(Entity target) {
        // Uses projectile damage credited to the owner when the owner is a living entity, and
        // plain magic damage otherwise.
        DamageSource source = getOwner() instanceof LivingEntity o
                ? damageSources().mobProjectile(this, o) : damageSources().magic();
        if (target instanceof Player player && blockedBy(player)) {
            ItemStack shield = player.getUseItem();
            if (!shield.isEmpty()) {
                // Puts a cooldown on whatever item the player is using, which is the raised shield
                // once blockedBy has passed.
                player.getCooldowns().addCooldown(shield.getItem(), SHIELD_BREAK_TICKS);
            }
            player.stopUsingItem();
            level().broadcastEntityEvent(player, (byte) 30);
            // The true flag shows the message in the action bar instead of chat.
            player.displayClientMessage(Component.translatable("message.hunters_almanac.magic_bullet_pierce")
                    .withStyle(ChatFormatting.DARK_RED), true);
            target.hurt(source, Gunfire.damage(target, 8.0F));
        } else {
            target.hurt(source, Gunfire.damage(target, DAMAGE));
        }
        level().playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.HOSTILE, 0.7F, 1.6F);
        // Bursting right after the hit removes the bullet, so it cannot strike twice.
        burst();
    }

    private boolean blockedBy(Player player) {
        if (!player.isBlocking()) {
            return false;
        }
        // The vector is flattened to the horizontal plane, so only the bearing matters and not the
        // height.
        Vec3 toPlayer = position().vectorTo(player.position()).multiply(1, 0, 1);
        // The shot counts as blocked when the bullet is straight above or below the player, or
        // when the player's look points back toward the bullet. For example, with the bullet north
        // of the player and the player looking north, toPlayer points south and the dot product is
        // -1.
        return toPlayer.lengthSqr() < 1.0E-6D
                || toPlayer.normalize().dot(player.getViewVector(1.0F)) < 0.0D;
    }

    private void burst() {
        if (level() instanceof ServerLevel server) {
            server.sendParticles(TRAIL, getX(), getY(), getZ(), 24, 0.3D, 0.3D, 0.3D, 0.0D);
            server.sendParticles(ParticleTypes.SMOKE, getX(), getY(), getZ(), 8, 0.2D, 0.2D, 0.2D, 0.02D);
            server.playSound(null, getX(), getY(), getZ(), SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.HOSTILE, 0.6F, 1.6F);
        }
        // The bullet is discarded on both sides; only the effects are server-side.
        discard();
    }

    @Override
    public boolean isPickable() {
        // With a 0.4 pick radius, players can target and hit the bullet to shoot it down.
        return true;
    }

    @Override
    public float getPickRadius() {
        return 0.4F;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        // Any hit whose attacker is not the owner bursts the bullet. Hits from the owner do
        // nothing, and neither do hits with no attacker when the bullet has no owner either. The
        // method returns true unless the bullet is invulnerable.
        if (!level().isClientSide && source.getEntity() != getOwner()) {
            burst();
        }
        return true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        // Visible out to 128 blocks.
        return dist < 128.0D * 128.0D;
    }

    @Override
    public ItemStack getItem() {
        if (displayStack == null) {
            displayStack = new ItemStack(ModItems.MAGIC_BULLET.get());
        }
        return displayStack;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        // Every loaded bullet is discarded at once, which is why nothing extra is saved.
        discard();
    }
}
