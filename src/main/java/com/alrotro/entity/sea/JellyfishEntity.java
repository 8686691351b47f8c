/*
 * Gives a water mob a small upward push with random sideways jitter once per pulse cycle, on the
 * server only, and otherwise leaves its motion to the inherited water-animal behaviour. Its spawn
 * rule accepts any position whose own block holds water.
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

/** Ambient sea jellyfish that drifts on a pulse: a jet every {@link #PULSE} ticks, then a glide. */
public class JellyfishEntity extends WaterAnimal {

    /** The model's pulse cycle. */
    public static final int PULSE = 36;

    public JellyfishEntity(EntityType<? extends JellyfishEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The modulo fires once every 36 ticks of the entity's age (ticks 0, 36, 72 and so on),
        // and only while it is in water.
        if (!level().isClientSide && isInWater() && tickCount % PULSE == 0) {
            // Each sideways term lies in [-0.05, 0.05). The push is added to the current velocity
            // rather than replacing it, so the glide between pulses keeps whatever drift is left.
            setDeltaMovement(getDeltaMovement().add((random.nextFloat() - 0.5F) * 0.1, 0.12, (random.nextFloat() - 0.5F) * 0.1));
        }
    }

    /** Spawns anywhere in water; the placement itself is unrestricted. */
    public static boolean checkJellyfishSpawnRules(EntityType<JellyfishEntity> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Only the fluid at the spawn block itself is checked, so depth, light and the block below
        // play no part.
        return level.getFluidState(pos).is(FluidTags.WATER);
    }
}
