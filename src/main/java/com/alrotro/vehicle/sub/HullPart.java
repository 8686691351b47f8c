/*
 * Gives a submarine an extra collision box of fixed width and height that entities bump into but
 * cannot target or push. Damage, pick results and identity checks pass through to the parent
 * SubmarineEntity. The part keeps no synced or saved data of its own.
 */
package com.alrotro.vehicle.sub;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

/** One of a submarine's invisible collision hitboxes (see {@link SubmarineEntity}). */
public class HullPart extends PartEntity<SubmarineEntity> {

    private final EntityDimensions size;

    public HullPart(SubmarineEntity parent, float w, float h) {
        super(parent);
        // size must be assigned before refreshDimensions, which reads it through getDimensions to
        // build the bounding box.
        this.size = EntityDimensions.scalable(w, h);
        refreshDimensions();
        noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public ItemStack getPickResult() {
        // Middle-click on a hull panel picks the sub it belongs to, not itself.
        return getParent().getPickResult();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The part's own invulnerability is checked first. Otherwise the hit goes to the
        // submarine, and the submarine's result is returned.
        return !this.isInvulnerableTo(source) && getParent().hurt(source, amount);
    }

    @Override
    public boolean is(Entity entity) {
        // A part also counts as the sub it belongs to.
        return this == entity || getParent() == entity;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return size;
    }

    @Override
    public boolean shouldBeSaved() {
        // Excluded from saving, so nothing of the part is written on its own.
        return false;
    }
}
