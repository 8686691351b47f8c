package com.alrotro.entity.chess;

import com.alrotro.block.ChessBoardCoreBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared synced state and grid behaviour for the chess battle's units (the black
 * pieces and the black king). Units have no gravity, are never pushed and never
 * despawn; they are bound to a board core and a square, and their movement is an
 * eased glide driven by {@link #tick()}. A landing is reported through
 * {@link #onLanded()} and a death is reported to the board's battle.
 */
public abstract class ChessUnitEntity extends Monster {
    private static final EntityDataAccessor<Boolean> WINDUP =
            SynchedEntityData.defineId(ChessUnitEntity.class, EntityDataSerializers.BOOLEAN);

    /** The board controller this unit answers to; null while unbound. */
    @Nullable
    private BlockPos core;

    /** Cell-grid coordinates for this unit. */
    private int file;
    private int rank;

    /** Current glide — null when not moving. */
    @Nullable
    private Vec3 moveFrom;
    @Nullable
    private Vec3 moveTo;
    private int moveTick;
    private int moveDur;
    /** Height of the hop arc; 0 for a ground slide. */
    private double moveArc;

    protected ChessUnitEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Units float on their glide paths and are kept when far from players, so battle pieces
        // are not lost.
        this.setNoGravity(true);
        this.setPersistenceRequired();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(WINDUP, false);
    }

    // ---------------------------------------------------------------- binding

    /** Bind to the board core at {@code corePos}, standing on square {@code file}/{@code rank}. */
    public void bind(BlockPos corePos, int file, int rank) {
        this.core = corePos.immutable();
        this.file = file;
        this.rank = rank;
    }

    @Nullable
    public BlockPos core() {
        return this.core;
    }

    /** The controlling board, or null if unbound or not loaded. */
    @Nullable
    protected ChessBoardCoreBlockEntity board() {
        if (this.core == null || !this.level().isLoaded(this.core)) return null;
        return this.level().getBlockEntity(this.core) instanceof ChessBoardCoreBlockEntity c ? c : null;
    }

    public int file() {
        return this.file;
    }

    public int rank() {
        return this.rank;
    }

    public void setSquare(int file, int rank) {
        this.file = file;
        this.rank = rank;
    }

    // --------------------------------------------------------------- windup

    public boolean isWindingUp() {
        return this.entityData.get(WINDUP);
    }

    public void setWindup(boolean windup) {
        this.entityData.set(WINDUP, windup);
    }

    /** Play the strike swing on this unit (sent from the server to clients). */
    public void playStrike() {
        this.level().broadcastEntityEvent(this, (byte) 4);
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == (byte) 4) {
            this.swing(InteractionHand.MAIN_HAND, true);
        } else {
            super.handleEntityEvent(id);
        }
    }

    // ----------------------------------------------------------------- motion

    /**
     * Glide toward {@code target} over {@code duration} ticks. A zero {@code arcHeight}
     * slides along the ground, eased in and out; a positive value moves at a constant
     * pace and adds a parabolic hop of that height. The unit turns to face the
     * destination unless it is already there horizontally.
     */
    public void slideTo(Vec3 target, int duration, double arcHeight) {
        this.moveFrom = this.position();
        this.moveTo = target;
        this.moveTick = 0;
        // At least one tick, so a zero or negative duration finishes on the next tick without
        // dividing by zero.
        this.moveDur = Math.max(1, duration);
        this.moveArc = arcHeight;
        // Skips turning when the target is within about 0.01 blocks horizontally, where atan2
        // would give an arbitrary facing.
        if (target.subtract(this.position()).horizontalDistanceSqr() > 1.0e-4) {
            this.face(target);
        }
    }

    /** Snap straight to {@code target} with no motion (used to settle a unit in place). */
    public void snapTo(Vec3 target) {
        // Clearing the glide first stops the next tick from dragging the unit back along an old
        // path.
        this.moveTo = null;
        this.moveFrom = null;
        this.moveTo(target.x, target.y, target.z, this.getYRot(), 0.0f);
    }

    public boolean isMoving() {
        return this.moveTo != null;
    }

    /** Turn this unit to face {@code toward} (XZ plane). */
    public void face(Vec3 toward) {
        Vec3 diff = toward.subtract(this.position());
        // Converts the XZ direction to the game's yaw convention, where 0 faces +Z; e.g. a target
        // straight along +X gives -90.
        float yRot = (float) (Mth.atan2(diff.z, diff.x) * 180.0 / Mth.PI) - 90.0f;
        this.setYRot(yRot);
        this.yRotO = yRot;
        this.setYBodyRot(yRot);
        this.setYHeadRot(yRot);
    }

    @Override
    public void tick() {
        super.tick();
        // The glide runs only on the server; clients get the position through normal entity sync.
        if (this.level().isClientSide) return;
        // Zeroed every tick so no leftover velocity carries the unit off its square.
        this.setDeltaMovement(Vec3.ZERO);
        if (this.moveTo != null && this.moveFrom != null) {
            this.moveTick++;
            float t = Math.min(1.0f, (float) this.moveTick / this.moveDur);
            // Constant pace for an arced hop; eased in/out for a ground slide.
            Vec3 p = this.moveFrom.lerp(this.moveTo, this.moveArc > 0.0 ? t : (t * t * (3.0f - 2.0f * t)));
            if (this.moveArc > 0.0) {
                // Parabolic hop peaking at moveArc halfway through.
                p = p.add(0.0, this.moveArc * 4.0 * t * (1.0f - t), 0.0);
            }
            this.setPos(p.x, p.y, p.z);
            if (t >= 1.0f) {
                this.moveTo = null;
                this.moveFrom = null;
                // Called after the glide is cleared, so a subclass may start a new glide from
                // inside the hook.
                this.onLanded();
            }
        }
    }

    /** Hook for subclasses fired once a glide completes. */
    protected void onLanded() {
    }

    // ----------------------------------------------------------------- damage

    // Only damage that bypasses invulnerability or is caused by a player is accepted.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        // Any damage not from a player, such as mobs, fire or falling, is refused.
        return source.getEntity() instanceof Player && super.hurt(source, amount);
    }

    // Report the death to the controlling board's battle.
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!this.level().isClientSide) {
            ChessBoardCoreBlockEntity board = this.board();
            if (board != null) {
                // Nothing is reported when the board core is unbound or its chunk is unloaded.
                board.battle().onUnitDied(this);
            }
        }
    }

    /** Immovable in regard to pushes. */
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public void push(double dx, double dy, double dz) {
    }

    // ------------------------------------------- no fall damage or despawning

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    // ------------------------------------------------------------------ sound

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.DEEPSLATE_BRICKS_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.DEEPSLATE_BRICKS_BREAK;
    }

    @Override
    protected float getSoundVolume() {
        return 1.4f;
    }

    // ------------------------------------------------------------------- data

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (this.core != null) {
            tag.put("Core", NbtUtils.writeBlockPos(this.core));
        }
        tag.putInt("File", this.file);
        tag.putInt("Rank", this.rank);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // No saved core leaves the unit unbound, so its board lookups give null.
        this.core = NbtUtils.readBlockPos(tag, "Core").orElse(null);
        this.file = tag.getInt("File");
        this.rank = tag.getInt("Rank");
        // Reapplied after loading so a saved entity cannot come back subject to gravity.
        this.setNoGravity(true);
    }
}
