package com.alrotro.diving;

import com.alrotro.registry.ModComponents;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for helmets that carry a tank; a loaded helmet stores its oxygen in
 * {@link ModComponents#OXYGEN}.
 */
public final class OxygenHelmet {

    /** Any ArmorItem of the helmet type. */
    public static boolean isHelmet(ItemStack stack) {
        return stack.getItem() instanceof ArmorItem armor && armor.getType() == ArmorItem.Type.HELMET;
    }

    public static boolean hasTank(ItemStack stack) {
        // A helmet carries a tank while it has the oxygen component.
        return stack.has(ModComponents.OXYGEN.get()) && isHelmet(stack);
    }

    /** Tanks always, helmets only while loaded. */
    public static boolean holdsOxygen(ItemStack stack) {
        return stack.getItem() instanceof OxygenTankItem || hasTank(stack);
    }

    public static ItemStack worn(LivingEntity who) {
        ItemStack head = who.getItemBySlot(EquipmentSlot.HEAD);
        // Returns EMPTY both for no helmet and for an unloaded helmet.
        return hasTank(head) ? head : ItemStack.EMPTY;
    }

    private OxygenHelmet() {}
}
