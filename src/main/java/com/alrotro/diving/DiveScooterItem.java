package com.alrotro.diving;

import com.alrotro.client.vehicle.ScooterSound;
import com.alrotro.registry.ModDiving;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Underwater scooter, hold right-click: swim in the look direction, accelerating up to a maximum
 * speed. Movement runs on both server and client; the client additionally plays the sound and
 * trails bubbles behind the user.
 *
 * Light: every other tick the server lights several points along the look direction with
 * {@link DiveLightBlock}; the lights expire on their own once no longer refreshed.
 */
public class DiveScooterItem extends Item {
    /** Thrust added per tick in water, along the look direction. */
    private static final double THRUST = 0.10;
    /** Speed cap. */
    private static final double MAX_SPEED = 0.62;

    /**
     * Distance of each light point along the look direction and its light level.
     */
    private static final double[] LIGHT_D = {2.5, 5, 8, 12, 16};
    private static final int[] LIGHT_L = {15, 15, 14, 12, 10};

    public DiveScooterItem(Properties props) {
        super(props);
    }

    /** Whether the entity is driving a scooter in water. */
    public static boolean running(LivingEntity entity) {
        // All three conditions must hold; holding use out of water does not count as running.
        return entity.isUsingItem() && entity.getUseItem().getItem() instanceof DiveScooterItem
                && entity.isInWater();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Out of water it does nothing.
        if (!player.isInWater()) {
            return InteractionResultHolder.pass(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        if (entity.isInWater()) {
            Vec3 aim = entity.getLookAngle();
            // Thrust is added to the current velocity, then the total is clamped. For example,
            // speed 0.6 plus 0.1 along the look direction is rescaled to 0.62.
            Vec3 motion = entity.getDeltaMovement().add(aim.scale(THRUST));
            if (motion.length() > MAX_SPEED) {
                motion = motion.normalize().scale(MAX_SPEED);
            }
            entity.setDeltaMovement(motion);
            entity.setSwimming(true);
            // Resetting fall distance each tick stops a driver who surfaces and falls from taking
            // damage for the accumulated drop.
            entity.fallDistance = 0;
            // Ticks since use began: the use duration counts down from 72000, so the first use
            // tick is 0.
            int tick = getUseDuration(stack, entity) - remainingTicks;
            if (!level.isClientSide) {
                if (tick % 2 == 0) {
                    shine(level, entity, aim); // refresh the lights every other tick
                }
            } else {
                Vec3 back = entity.position()
                        .add(0, entity.getBbHeight() * 0.5, 0)
                        .subtract(aim.scale(0.6));
                for (int i = 0; i < 2; i++) {
                    level.addParticle(ParticleTypes.BUBBLE,
                            back.x + entity.getRandom().nextGaussian() * 0.15,
                            back.y + entity.getRandom().nextGaussian() * 0.15,
                            back.z + entity.getRandom().nextGaussian() * 0.15,
                            -aim.x * 0.3, -aim.y * 0.3, -aim.z * 0.3);
                }
                if (tick == 0) {
                    ScooterSound.start(entity); // only on the first tick of use
                }
            }
        }
    }

    private void shine(Level level, LivingEntity entity, Vec3 aim) {
        Vec3 eye = entity.getEyePosition();
        DiveLightBlock block = ModDiving.DIVE_LIGHT.get();
        for (int i = 0; i < LIGHT_D.length; i++) {
            // Points are taken from eye height along the look direction at fixed distances, with
            // matching light levels in LIGHT_L.
            BlockPos pos = BlockPos.containing(eye.add(aim.scale(LIGHT_D[i])));
            // Unloaded chunks and anything with a collision shape stop the light.
            if (!level.isLoaded(pos) || !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                // The loop stops at the first blocked point, so lights never appear beyond a wall.
                // Points that fall in the same block just refresh it.
                break;
            }
            DiveLightBlock.shine(level, pos, LIGHT_L[i], block);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000; // effectively unlimited; the player lets go to stop driving
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** Re-equip only on a slot change or a different item. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.isSameItem(oldStack, newStack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.hunters_almanac.dive_scooter.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
