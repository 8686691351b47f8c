/*
 * Acts as a hitbox segment tied to a LeviathanEntity parent. Its size is fixed at construction, it
 * counts as the same entity as its parent, and any damage it is not invulnerable to goes to the
 * parent's hurtPart along with the part itself, so the parent decides the outcome. Pick results
 * also come from the parent, and it stores no data and is never saved.
 */
package com.alrotro.entity.leviathan;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

/** One segment of the leviathan; damage taken here is passed on to the parent. */
public class LeviathanPart extends PartEntity<LeviathanEntity> {
    public static final int SNOUT = -2;
    public static final int NECK  = -1;
    public static final int TAIL  = 16;

    public final int index;
    private final EntityDimensions size;

    public LeviathanPart(LeviathanEntity parent, int index, float w, float h) {
        super(parent);
        this.index = index;
        this.size = EntityDimensions.scalable(w, h);
        // The size field must be set before this call, since refreshDimensions reads
        // getDimensions, which returns that field to build the bounding box.
        refreshDimensions();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder b) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override public boolean isPickable() { return true; }
    @Override public ItemStack getPickResult() { return this.getParent().getPickResult(); }
    @Override public boolean hurt(DamageSource src, float amt) {
        return !this.isInvulnerableTo(src) && this.getParent().hurtPart(this, src, amt);
    }
    /**
     * Equality checks against the parent also match this part, so code comparing a hit target to
     * the leviathan treats any segment as the leviathan itself.
     */
    @Override public boolean is(Entity other) { return other == this || other == this.getParent(); }
    @Override public EntityDimensions getDimensions(Pose pose) { return this.size; }
    @Override public boolean shouldBeSaved() { return false; }
}
