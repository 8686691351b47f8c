package com.alrotro.entity;

import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A thrown smoke bomb: on impact it leaves a smoke cloud owned by its thrower. */
public class SmokeBombEntity extends ThrowableItemProjectile {

    public SmokeBombEntity(EntityType<? extends SmokeBombEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The thrower becomes the owner, which getOwner later passes to the cloud.
     */
    public SmokeBombEntity(Level level, LivingEntity thrower) {
        super(ModEntities.SMOKE_BOMB.get(), thrower, level);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.SMOKE_BOMB.get();
    }

    @Override
    protected void onHit(HitResult result) {
        // Super runs first, so the usual impact handling happens before the cloud appears.
        super.onHit(result);
        if (!level().isClientSide) {
            // A player's cloud blinds mobs; see SmokeCloudEntity.spawn.
            SmokeCloudEntity.spawn(level(), position(), getOwner());
            // The bomb is removed only on the server. Clients see the removal once it syncs.
            discard();
        }
    }
}
