package com.alrotro.diving;

import com.alrotro.registry.ModComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Portable dive oxygen: up to 3:00 stored in {@link ModComponents#OXYGEN},
 * topped up at the oxygen station.
 */
public class OxygenTankItem extends Item {

    /** 3:00 of oxygen: 3 minutes x 60 s x 20 ticks. */
    public static final int MAX = 3 * 60 * 20;

    public OxygenTankItem(Properties p) {
        super(p);
    }

    /** Ticks of oxygen in a tank/helmet stack (0 when empty/unset). */
    public static int oxygen(ItemStack stack) {
        Integer v = stack.get(ModComponents.OXYGEN.get());
        return v == null ? 0 : v;
    }

    public static void setOxygen(ItemStack stack, int ticks) {
        // Values are clamped to 0..3600, so callers may pass overshooting sums.
        stack.set(ModComponents.OXYGEN.get(), Mth.clamp(ticks, 0, MAX));
    }

    /** "3:00 / 3:00" style tooltip line. */
    public static Component amountLine(ItemStack stack) {
        // Example: 2410 ticks -> 120 s -> "2:00"; leftover ticks are dropped.
        int seconds = oxygen(stack) / 20;
        String left = String.format("%d:%02d", seconds / 60, seconds % 60);
        return Component.translatable("item.hunters_almanac.oxygen_tank.amount", left, "3:00")
                .withStyle(ChatFormatting.AQUA);
    }

    /** Always shows a durability-style fill bar. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // 13 px is a full bar; 1800 ticks gives 6.5, rounded to 7.
        return Math.round(13f * oxygen(stack) / (float) MAX);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x5AC8F0;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(amountLine(stack));
        tooltip.add(Component.translatable("item.hunters_almanac.oxygen_tank.hint").withStyle(ChatFormatting.GRAY));
    }
}
