/*
 * Runs the king boss: a server boss bar is shown to each player who starts seeing him and is
 * removed when they stop. Two synced flags, shield and kneel, are saved with the entity. The piece
 * count comes in through setPiecesLeft. Each server tick sets the bar's fill from health, and
 * updateBar sets its name and colour. Changing the shield does not recolour the bar, so callers
 * must call updateBar afterwards. Loading a save restores the flags and the count, then rebuilds
 * the bar.
 */
package com.alrotro.entity.chess;

import com.alrotro.registry.ModSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * The Black King boss. While shielded he ignores all damage that does not bypass
 * invulnerability, and while any black pieces remain his health cannot drop below 1.
 * His boss bar colour reflects the shield and the number of pieces left.
 */
public class BlackKingEntity extends ChessUnitEntity {
    /**
     * Synced to clients so the client-side spark ring can follow the shield; KNEEL is saved and
     * exposed but not read elsewhere in this class.
     */
    private static final EntityDataAccessor<Boolean> SHIELD = SynchedEntityData.defineId(BlackKingEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> KNEEL = SynchedEntityData.defineId(BlackKingEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Gold dust of size 1.2, used for the client spark ring and the blocked-hit burst.
     */
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(0.95F, 0.78F, 0.30F), 1.2F);

    /**
     * Starts purple with ten notches and darkens the screen for everyone on it.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.translatable("entity.hunters_almanac.black_king"),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10).setDarkenScreen(true);

    /** Black pieces still standing; drives the boss-bar colour and the health floor. */
    private int piecesLeft;

    public BlackKingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 120;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Zero movement speed and full knockback resistance keep him on his square; he moves only
        // through the inherited glide.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 320.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The shield starts raised, so a freshly spawned king takes no ordinary damage until
        // something lowers it.
        builder.define(SHIELD, true);
        builder.define(KNEEL, false);
    }

    public boolean isShielded() {
        return this.entityData.get(SHIELD);
    }

    public void setShielded(boolean shielded) {
        this.entityData.set(SHIELD, shielded);
    }

    public boolean isKneeling() {
        return this.entityData.get(KNEEL);
    }

    public void setKneeling(boolean kneeling) {
        this.entityData.set(KNEEL, kneeling);
    }

    /**
     * piecesLeft is not synced; it only affects the server-side health floor and the bar.
     */
    public void setPiecesLeft(int pieces) {
        this.piecesLeft = pieces;
        this.updateBar();
    }

    public void updateBar() {
        this.bossEvent.setName(this.getDisplayName());
        // Example: 3 pieces and shielded gives PURPLE, 3 and unshielded gives YELLOW, and 0 gives
        // RED whatever the shield.
        BossEvent.BossBarColor colour = this.piecesLeft <= 0
                ? BossEvent.BossBarColor.RED
                : (this.isShielded() ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.YELLOW);
        this.bossEvent.setColor(colour);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // A little ring of gold sparks while the shield stands.
            if (this.isShielded() && this.random.nextInt(2) == 0) {
                // A random full turn is added to a slowly turning base, so on about half of client
                // ticks a spark appears anywhere on a 1.3-block circle, 0 to 4 blocks above his
                // feet.
                double angle = this.tickCount * 0.25 + this.random.nextDouble() * Math.PI * 2.0;
                double h = this.random.nextDouble() * 4.0;
                this.level().addParticle(GOLD,
                        this.getX() + Math.cos(angle) * 1.3, this.getY() + h, this.getZ() + Math.sin(angle) * 1.3,
                        0.0, 0.02, 0.0);
            }
        } else {
            // For example, 160 of 320 health gives a half-full bar.
            this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // While shielded he ignores all damage that does not bypass invulnerability.
        if (this.isShielded() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Only server-side hits from players get the clang and burst; other blocked sources
            // fail silently. The cast is sound because the level is not client-side here.
            if (!this.level().isClientSide && source.getEntity() instanceof ServerPlayer) {
                this.level().playSound(null, this.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.5f, 1.6f);
                ((ServerLevel) this.level()).sendParticles(GOLD, this.getX(), this.getY() + 2.0, this.getZ(), 12, 0.6, 1.0, 0.6, 0.0);
            }
            return false;
        }
        // Unshielded hits still pass the parent's filter, which keeps only player or
        // invulnerability-bypassing damage.
        return super.hurt(source, amount);
    }

    @Override
    public void setHealth(float health) {
        // While any pieces remain, his health cannot drop below 1.
        if (this.piecesLeft > 0 && health < 1.0F && !this.level().isClientSide && this.isAlive()) {
            health = 1.0F;
        }
        super.setHealth(health);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.BLACK_KING_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.BLACK_KING_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 2.0F;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Empties the bar at once instead of waiting for a tick that may not come.
        this.bossEvent.setProgress(0.0F);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("PiecesLeft", this.piecesLeft);
        tag.putBoolean("Shield", this.isShielded());
        tag.putBoolean("Kneel", this.isKneeling());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, which turns off the floor and makes the bar red.
        this.piecesLeft = tag.getInt("PiecesLeft");
        // The shield keeps its raised default when the key is absent, while a missing Kneel reads
        // as false.
        if (tag.contains("Shield")) {
            this.setShielded(tag.getBoolean("Shield"));
        }
        this.setKneeling(tag.getBoolean("Kneel"));
        // piecesLeft was set directly, not through setPiecesLeft, so the bar's name and colour are
        // refreshed here.
        this.updateBar();
    }
}
