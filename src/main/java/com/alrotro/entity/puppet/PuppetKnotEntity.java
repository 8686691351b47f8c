/*
 * Makes a weightless entity without physics into a hit target for one string of a
 * PuppetKnightEntity, bound to it by the knight's UUID and a synced string index that setup must
 * supply after spawning. On the server, from tick 60 and every 20 ticks after, it discards itself
 * if the knight cannot be found, is not alive, or does not report owning this knot for the index.
 * Counted hits add three for a projectile and one otherwise. Reaching three calls the knight's cut
 * with the index and removes the knot. It is never saved with the world.
 */
package com.alrotro.entity.puppet;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * A hittable knot on one of a {@link PuppetKnightEntity}'s strings. Three melee
 * hits or one projectile cut the string. The knot removes itself once its knight
 * is gone, dead, or no longer owns it.
 */
public class PuppetKnotEntity extends Entity {

    private static final EntityDataAccessor<Integer> DATA_INDEX =
            SynchedEntityData.defineId(PuppetKnotEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_LIFT =
            SynchedEntityData.defineId(PuppetKnotEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Stays null until setup or load; while null, hurt ignores every hit and the periodic check
     * discards the knot.
     */
    private UUID knightId;
    private int hits;
    /**
     * Tick count of the last counted hit, used both for the melee cooldown and for resetting the
     * count.
     */
    private int lastHit;

    public PuppetKnotEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public void setup(PuppetKnightEntity knight, int index) {
        this.knightId = knight.getUUID();
        this.entityData.set(DATA_INDEX, index);
    }

    public float lift() { return this.entityData.get(DATA_LIFT); }
    public void setLift(float value) { this.entityData.set(DATA_LIFT, value); }

    public int index() { return this.entityData.get(DATA_INDEX); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_INDEX, 0);
        builder.define(DATA_LIFT, 3.2F);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        // The check requires tickCount above 40 and divisible by 20, so the first check happens at
        // tick 60.
        if (this.tickCount > 40 && this.tickCount % 20 == 0 && level() instanceof ServerLevel server) {
            if (knightId == null
                    || !(server.getEntity(knightId) instanceof PuppetKnightEntity k)
                    || !k.isAlive() || !k.ownsKnot(index(), this.getUUID())) {
                this.discard();
            }
        }
    }

    @Override public boolean shouldBeSaved() { return false; }
    @Override public boolean isPickable() { return true; }
    @Override public boolean isAttackable() { return true; }
    @Override public boolean skipAttackInteraction(Entity attacker) { return false; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || !(level() instanceof ServerLevel server) || knightId == null) return false;
        // Damage needs either an attacking entity or a projectile as its direct source, so sources
        // with neither, such as the environment, leave the knot untouched.
        if (source.getEntity() == null && !(source.getDirectEntity() instanceof Projectile)) return false;
        // A melee hit within three ticks of the previous counted hit is dropped, so one swing
        // registering twice cannot add two; projectiles skip this cooldown.
        if (tickCount - lastHit < 3 && hits > 0 && !(source.getDirectEntity() instanceof Projectile)) return false;
        // Progress lapses after a quiet gap: two hits, then a third 101 ticks later, leaves the
        // count at one, not three.
        if (tickCount - lastHit > 100) hits = 0;
        lastHit = tickCount;
        hits += source.getDirectEntity() instanceof Projectile ? 3 : 1;
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.CHAIN_HIT, SoundSource.HOSTILE, 1.5F, 1.2F);
        if (hits >= 3) {
            Entity e = server.getEntity(knightId);
            // The string is cut only if the knight is found, but the knot is discarded either way
            // once the count reaches three.
            if (e instanceof PuppetKnightEntity k) k.cut(index());
            discard();
        }
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Knight")) knightId = tag.getUUID("Knight");
        entityData.set(DATA_INDEX, tag.getInt("Index"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (knightId != null) tag.putUUID("Knight", knightId);
        tag.putInt("Index", index());
    }
}
