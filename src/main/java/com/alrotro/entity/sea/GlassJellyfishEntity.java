/*
 * Water mob whose own behaviour is a periodic push upward with a small random sideways drift,
 * timed by JellyfishEntity.PULSE. Its spawn rule accepts a position only when that block and the
 * one above hold water.
 */
package com.alrotro.entity.sea;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** Larger, translucent glowing jellyfish; it drifts on the same pulse as {@link JellyfishEntity}. */
public class GlassJellyfishEntity extends WaterAnimal {

    public GlassJellyfishEntity(EntityType<? extends GlassJellyfishEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Only health is set, at 10; everything else keeps the plain mob defaults.
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on the server and only while in water; tickCount % PULSE == 0 fires once every
        // PULSE ticks.
        if (!level().isClientSide && isInWater() && tickCount % JellyfishEntity.PULSE == 0) {
            // nextFloat() - 0.5 lies in -0.5 to 0.5, so each sideways push is at most 0.05 either
            // way, while each pulse adds 0.12 upward.
            setDeltaMovement(getDeltaMovement().add((random.nextFloat() - 0.5F) * 0.1, 0.12, (random.nextFloat() - 0.5F) * 0.1));
        }
    }

    /** Spawns where the water is at least two blocks deep, room for its 1.5-block body. */
    public static boolean checkGlassJellyfishSpawnRules(EntityType<GlassJellyfishEntity> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Checks the spawn block and the one directly above; both must hold water.
        return level.getFluidState(pos).is(FluidTags.WATER) && level.getFluidState(pos.above()).is(FluidTags.WATER);
    }
}
