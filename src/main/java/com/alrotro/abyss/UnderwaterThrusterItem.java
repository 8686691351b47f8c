/*
 * Makes an item that pushes its user through water while right-click is held. use starts the hold
 * only in water with durability to spare. onUseTick then adds thrust each tick on both sides,
 * shows bubbles on the client, and on the server spends durability and plays a sound. The hold
 * ends when the user leaves water or durability runs low. On the server, inventoryTick swaps this
 * stack for a dive scooter whenever a player carries it.
 */
package com.alrotro.abyss;

import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModMaterials;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 수중 추진기(Underwater Thruster).
 *
 * 물속에서 우클릭을 유지하면 바라보는 방향으로 ACCEL 만큼 속도를 더하고 MAX_SPEED 로 제한한다.
 *  - 사용 중 5틱마다 내구도 1 소모.
 *  - 알루미늄 합금 주괴로 수리.
 */
public class UnderwaterThrusterItem extends Item {

    /**
     * Speed added per use tick along the look direction.
     */
    private static final double ACCEL = 0.11;
    /**
     * Cap on the total speed after thrust is added, so thrust cannot build speed past this.
     */
    private static final double MAX_SPEED = 0.95;

    public UnderwaterThrusterItem(Properties props) {
        super(props);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // 플레이어 인벤토리에 있으면 다이브 스쿠터로 교체한다.
        if (!level.isClientSide && entity instanceof Player player) {
            Inventory inv = player.getInventory();
            // The bounds check and the same-object test make sure only this exact stack is
            // replaced, and never another item that shares the slot number.
            if (slot >= 0 && slot < inv.getContainerSize() && inv.getItem(slot) == stack)
                inv.setItem(slot, new ItemStack(ModDiving.DIVE_SCOOTER.get()));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Needs damage below max minus one, so at least two durability points remain. With max
        // 100, use can start at damage 98 but not at 99.
        if (player.isInWater() && stack.getDamageValue() < stack.getMaxDamage() - 1) {
            player.startUsingItem(hand);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, SoundSource.PLAYERS, 0.6f, 1.6f);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Uses the same limit as use(), so the hold ends at damage 99 of 100 and one point always
        // remains unspent.
        if (!entity.isInWater() || stack.getDamageValue() >= stack.getMaxDamage() - 1) {
            entity.releaseUsingItem();
            return;
        }
        // 가속: look-dir 방향으로 속도 벡터에 ACCEL만큼 더한다 + MAX_SPEED clamp.
        Vec3 look = entity.getLookAngle();
        // Thrust adds to the current motion, so the user can turn gradually.
        Vec3 delta = entity.getDeltaMovement().add(look.scale(ACCEL));
        // Clamping keeps the direction. For example, (0.9,0,0) plus 0.11 along +x gives 1.01,
        // which becomes (0.95,0,0).
        if (delta.length() > MAX_SPEED) delta = delta.normalize().scale(MAX_SPEED);
        entity.setDeltaMovement(delta);
        // 속도 변경을 동기화 대상으로 표시.
        entity.hasImpulse = true;

        // Motion is set on both sides. Only the server spends durability and plays the sound, so
        // neither happens twice.
        if (level.isClientSide) {
            // 클라: 노즐(몸 중앙 뒤쪽)에서 버블 파티클.
            Vec3 nozzle = entity.position().add(0, entity.getBbHeight() * 0.5, 0).subtract(look.scale(0.8));
            for (int i = 0; i < 3; i++) {
                level.addParticle(ParticleTypes.BUBBLE,
                        nozzle.x + (level.random.nextDouble() - 0.5) * 0.4,
                        nozzle.y + (level.random.nextDouble() - 0.5) * 0.4,
                        nozzle.z + (level.random.nextDouble() - 0.5) * 0.4,
                        -look.x * 0.3, -look.y * 0.3, -look.z * 0.3);
            }
        } else {
            // Counts the ticks since the hold began.
            int used = getUseDuration(stack, entity) - remainingUseDuration;
            // Runs on used 0, 5, 10 and so on, one point each time.
            if (used % 5 == 0) {
                // 내구도 1씩 소모.
                stack.hurtAndBreak(1, entity,
                        entity.getUsedItemHand() == InteractionHand.MAIN_HAND
                                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            // Runs every 16 ticks, so both checks fire together at 0, 80 and 160.
            if (used % 16 == 0) {
                level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                        SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, SoundSource.PLAYERS, 0.5f, 1.4f);
            }
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // At 20 ticks per second this is an hour, so the hold effectively lasts until released or
        // until the check in onUseTick ends it.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return repair.is(ModMaterials.ALUMINUM_ALLOY_INGOT.get());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.translatable("item.hunters_almanac.underwater_thruster.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
