package com.alrotro.entity.chess;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A chess piece dropped from above onto an area. A gold warning ring shows for
 * {@link #RING} ticks, the piece then falls for {@link #FALL} ticks, hits on tick
 * {@value #IMPACT}, stays at floor level for {@link #LINGER} ticks, sinks for
 * {@link #SINK} ticks and is discarded. The {@link #ROOK} flag selects the larger,
 * heavier rook variant. The renderer reads {@link #drawHeight} to place the piece.
 */
public class FallingChessPieceEntity extends Entity {
    private static final EntityDataAccessor<Boolean> ROOK =
            SynchedEntityData.defineId(FallingChessPieceEntity.class, EntityDataSerializers.BOOLEAN);

    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0f, 0.8f, 0.3f), 1.2f);

    /** Ticks the warning ring shows before the piece falls. */
    public static final int RING = 20;
    /** Ticks of the downward crash. */
    public static final int FALL = 6;
    /** Tick on which the piece lands and deals damage. */
    public static final int IMPACT = 26;
    /** Ticks the landed piece stays at floor level before sinking. */
    public static final int LINGER = 20;
    /** Ticks spent sinking into the floor before despawning. */
    public static final int SINK = 12;
    /** Height above the floor the piece falls from. */
    public static final float DROP_HEIGHT = 14.0f;

    @Nullable
    private UUID owner;
    private int age;
    /** Whether this piece strikes players instead of sparing them. */
    private boolean hostile;
    /** Damage dealt on impact for a hostile piece. */
    private float hostileDamage;

    public FallingChessPieceEntity(EntityType<? extends FallingChessPieceEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Set whether this piece is a rook and which entity owns it. */
    public void setup(boolean rook, @Nullable LivingEntity owner) {
        this.entityData.set(ROOK, rook);
        this.owner = owner == null ? null : owner.getUUID();
    }

    /** Mark this as a hostile piece that strikes players for {@code damage} on impact. */
    public void setupHostile(boolean rook, LivingEntity owner, float damage) {
        this.setup(rook, owner);
        this.hostile = true;
        this.hostileDamage = damage;
    }

    public boolean isRook() {
        return this.entityData.get(ROOK);
    }

    public int age() {
        return this.age;
    }

    /** Footprint radius of this piece — the warning circle and the hit area. */
    public float radius() {
        return this.isRook() ? 2.4f : 1.6f;
    }

    /**
     * Height of the model's base above the entity origin at tick {@code age + partialTick}:
     * -1 while warning, falling from {@value #DROP_HEIGHT} to 0 during the crash, held at 0
     * while it lingers, then sunk below the floor over {@link #SINK} ticks (deeper for a rook).
     */
    public float drawHeight(float partialTick) {
        float t = this.age + partialTick;
        // Before the drop the model sits below the floor, leaving only the ring visible.
        if (t < RING) return -1.0f; // warning: hidden below the floor
        if (t < RING + FALL) {
            float frac = (t - RING) / FALL;
            // Falls as 14·(1 − f²); e.g. at f = 0.5 it is at 10.5 blocks, so it speeds up toward
            // the floor.
            return DROP_HEIGHT * (1.0f - frac * frac); // accelerating drop to the floor
        }
        // Counts ticks since lingering ended, so the sink begins at tick 46 and ends at 58.
        float s = t - (RING + FALL) - LINGER;
        if (s <= 0.0f) return 0.0f;
        float sink = Mth.clamp(s / SINK, 0.0f, 1.0f);
        // Final depth below the floor.
        float depth = this.isRook() ? 3.6f : 2.8f;
        return -sink * depth;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ROOK, false);
    }

    @Override
    public void tick() {
        super.tick();
        this.age++;
        Level level = this.level();
        float radius = this.radius();

        if (!level.isClientSide) {
            // Damage lands once, on tick 26 (RING + FALL), on the server only.
            if (this.age == RING + FALL) {
                this.impact((ServerLevel) level, radius);
            }
            // Discarded at tick 58, after the sink has finished.
            if (this.age >= RING + FALL + LINGER + SINK) {
                this.discard();
            }
        } else if (this.age <= RING + FALL && this.age % 2 == 0) {
            // Gold rim-ring marking the hit area until impact.
            int points = 18;
            for (int i = 0; i < points; i++) {
                double ang = 2.0 * Math.PI * i / points + this.age * 0.05;
                level.addParticle(GOLD, this.getX() + Math.cos(ang) * radius, this.getY() + 0.1,
                        this.getZ() + Math.sin(ang) * radius, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * The piece hits: damages and shoves targets within its footprint. A hostile
     * piece strikes only players; a friendly one strikes everything but players.
     * The owner and the owner's pets are always spared. Then plays the impact
     * particles and sounds.
     */
    private void impact(ServerLevel level, float radius) {
        boolean rook = this.isRook();
        // A hostile piece deals its preset damage; a friendly one deals a fixed 18 as a rook, 6
        // otherwise.
        float damage = this.hostile ? this.hostileDamage : (rook ? 18.0f : 6.0f);
        Entity ownerEntity = this.owner == null ? null : level.getEntity(this.owner);
        // A player owner makes the hit count as that player's attack; otherwise it is indirect
        // magic from this piece, credited to a living owner when there is one.
        DamageSource source = ownerEntity instanceof Player p
                ? level.damageSources().playerAttack(p)
                : level.damageSources().indirectMagic(this, ownerEntity instanceof LivingEntity living ? living : null);

        // The box is only a coarse prefilter; the horizontal distance check below narrows it to a
        // circle.
        AABB box = new AABB(this.getX() - radius, this.getY() - 1, this.getZ() - radius,
                this.getX() + radius, this.getY() + 3.5, this.getZ() + radius);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            if (e == ownerEntity) continue;
            // A hostile piece strikes players only; a friendly one strikes everything but players.
            boolean targeted = this.hostile ? e instanceof Player : !(e instanceof Player);
            if (!targeted) continue;
            // The owner's pets are spared only when an owner is set.
            if (e instanceof OwnableEntity ownable && this.owner != null && this.owner.equals(ownable.getOwnerUUID())) continue;
            Vec3 delta = e.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
            if (delta.lengthSqr() > radius * radius) continue;
            // Knockback applies only when the hit is actually taken, so targets that block it are
            // not shoved.
            if (e.hurt(source, damage)) {
                // A target at the exact centre gets an upward push only, since normalizing a zero
                // vector gives no usable direction.
                Vec3 push = delta.lengthSqr() < 1.0e-4 ? Vec3.ZERO : delta.normalize().scale(rook ? 1.1 : 0.5);
                e.push(push.x, rook ? 0.5 : 0.3, push.z);
            }
        }

        // Block-break particles from the floor under the piece, if there is one.
        BlockPos under = this.blockPosition().below();
        BlockState state = level.getBlockState(under);
        if (!state.isAir()) {
            for (int i = 0; i < (rook ? 6 : 3); i++) {
                level.levelEvent(2001, under.offset(this.random.nextInt(3) - 1, 0, this.random.nextInt(3) - 1),
                        Block.getId(state));
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.3, this.getZ(),
                rook ? 4 : 2, radius * 0.4, 0.1, radius * 0.4, 0.0);
        level.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.2, this.getZ(),
                24, radius * 0.6, 0.1, radius * 0.6, 0.06);
        level.playSound(null, this.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS,
                rook ? 1.6f : 1.0f, rook ? 0.45f : 0.7f);
        level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS,
                rook ? 1.0f : 0.5f, 1.2f);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Cannot be damaged.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        // Drawn out to 96 blocks so the long drop stays visible from across the arena.
        return distanceSqr < 96 * 96;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.entityData.set(ROOK, tag.getBoolean("Rook"));
        this.hostile = tag.getBoolean("Hostile");
        this.hostileDamage = tag.getFloat("HostileDamage");
        // The saved age resumes the timeline, so a piece reloaded mid-fall still lands on tick 26.
        this.age = tag.getInt("Age");
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("Rook", this.isRook());
        tag.putBoolean("Hostile", this.hostile);
        tag.putFloat("HostileDamage", this.hostileDamage);
        tag.putInt("Age", this.age);
        if (this.owner != null) tag.putUUID("Owner", this.owner);
    }
}
