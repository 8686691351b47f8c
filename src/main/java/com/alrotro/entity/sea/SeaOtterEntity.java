/*
 * Passive animal that floats, strolls and looks around through standard goals. Its client tick
 * turns movement into two animation blends, one for being in water and one for lying idle at the
 * surface. Breeding can yield a new otter, but no item counts as food. The spawn rule wants open
 * air directly above water.
 */
package com.alrotro.entity.sea;

import com.alrotro.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** Passive sea otter: floats on its back at the surface when idle, swims when moving. */
public class SeaOtterEntity extends Animal {

    /** Client-side blends 0..1: lying on its back, and being in water. */
    public float floatAnim, floatAnimO, waterAnim, waterAnimO;

    public SeaOtterEntity(EntityType<? extends SeaOtterEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        // Floating keeps it bobbing at the surface; the stroll goal does not avoid water.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // The blends are computed only on the client. Each tick first saves the old values into
        // the O fields, so the last tick's value stays beside the current one.
        if (level().isClientSide) {
            floatAnimO = floatAnim;
            waterAnimO = waterAnim;
            boolean water = isInWater();
            // Horizontal displacement since the previous tick. Squared, it is compared to 4.0E-4,
            // which means a speed under 0.02 blocks per tick.
            double dx = getX() - xo, dz = getZ() - zo;
            // Idle at the surface means the body is in water, the eyes are above it and it is
            // nearly still. A diving or swimming otter therefore blends back out of the float
            // pose.
            boolean idleAtSurface = water && !isEyeInFluid(FluidTags.WATER) && dx * dx + dz * dz < 4.0E-4;
            // Mth.approach moves at most 0.1 per tick, so a full 0 to 1 change takes 10 ticks
            // instead of snapping.
            waterAnim = Mth.approach(waterAnim, water ? 1.0F : 0.0F, 0.1F);
            floatAnim = Mth.approach(floatAnim, idleAtSurface ? 1.0F : 0.0F, 0.1F);
        }
    }

    /** No breeding food is defined. */
    @Override
    public boolean isFood(ItemStack stack) {
        // With no food item, feeding never puts an otter into love mode.
        return false;
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The offspring is a fresh entity of the registered sea otter type; the partner is not
        // consulted.
        return ModEntities.SEA_OTTER.get().create(level);
    }

    /** Spawns on the water surface: water below, open air at the spot. */
    public static boolean checkOtterSpawnRules(EntityType<SeaOtterEntity> type, ServerLevelAccessor level,
            MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Water one block below and air at the spot itself, for example air at y 63 over sea water
        // at y 62.
        return level.getFluidState(pos.below()).is(FluidTags.WATER) && level.getBlockState(pos).isAir();
    }
}
