package com.alrotro.diving;

import com.alrotro.AlroTro;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Diving gameplay logic: oxygen supply, pressure damage, suit speed and night vision. */
@EventBusSubscriber(modid = "hunters_almanac")
public final class DivingEvents {
    private DivingEvents() {}

    /** Pressure damage applies below this height. */
    public static final int PRESSURE_Y = 20;

    /** Air deficit below which the tank is not tapped, unless the air supply itself is this low. */
    private static final int REFILL = 20;

    /** Movement speed modifier of the full diving suit. */
    private static final ResourceLocation SUIT_SPEED = AlroTro.id("diving_suit_speed");
    private static final double LAND_SPEED = 0.20;

    /** Speed bonus of the full diving suit while in water. */
    private static final double WATER_SPEED = 0.05;

    /** Biomes where pressure damage applies below PRESSURE_Y. */
    public static final TagKey<Biome> HIGH_PRESSURE = TagKey.create(Registries.BIOME,
            AlroTro.id("high_pressure"));

    /** Damage type for pressure damage. */
    public static final ResourceKey<DamageType> PRESSURE =
            ResourceKey.create(Registries.DAMAGE_TYPE, AlroTro.id("pressure"));

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide || player.isSpectator()) {
            return;
        }
        // This is checked on the eyes and not the body, so oxygen and night vision apply only when
        // the head is submerged.
        boolean eyes = player.isEyeInFluid(FluidTags.WATER);

        // Full abyssal set: unlimited air and no pressure damage.
        boolean abyssal = fullSet(player,
                ModDiving.ABYSSAL_HELMET.get(), ModDiving.ABYSSAL_CHESTPLATE.get(),
                ModDiving.ABYSSAL_LEGGINGS.get(), ModDiving.ABYSSAL_BOOTS.get());

        // Full diving suit: speed bonus on the movement speed attribute, smaller in water.
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            boolean suit = fullSet(player, ModDiving.DIVING_HELMET.get(), ModDiving.DIVING_CHESTPLATE.get(),
                    ModDiving.DIVING_LEGGINGS.get(), ModDiving.DIVING_BOOTS.get());
            // Operation ADD_MULTIPLIED_TOTAL scales the final speed: 0.20 gives 1.2x on land and
            // 0.05 gives 1.05x in water.
            double want = suit ? (player.isInWater() ? WATER_SPEED : LAND_SPEED) : 0.0;
            AttributeModifier current = speed.getModifier(SUIT_SPEED);
            if (want == 0.0) {
                if (current != null) {
                    speed.removeModifier(SUIT_SPEED);
                }
            } else if (current == null || current.amount() != want) {
                speed.addOrReplacePermanentModifier(
                        new AttributeModifier(SUIT_SPEED, want, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }

        // Oxygen supply: only while the eyes are under water.
        if (eyes && player.getAirSupply() < player.getMaxAirSupply() && !player.isCreative()) {
            if (abyssal) {
                player.setAirSupply(player.getMaxAirSupply()); // never runs out
            } else {
                // Small deficits are left alone until the air runs low; then the helmet's tank refills it.
                int missing = player.getMaxAirSupply() - player.getAirSupply();
                // The tank is tapped when at least REFILL = 20 air is missing or air is below 20.
                // For example, with a max of 300 and 285 current, missing is 15 and nothing is
                // drawn.
                ItemStack helmet = missing < REFILL && player.getAirSupply() >= REFILL
                        ? ItemStack.EMPTY
                        : OxygenHelmet.worn(player);
                if (!helmet.isEmpty() && OxygenTankItem.oxygen(helmet) > 0) {
                    int left = OxygenTankItem.oxygen(helmet);
                    // The tank gives at most the deficit, so air never exceeds the maximum.
                    int take = Math.min(missing, left);
                    OxygenTankItem.setOxygen(helmet, left - take);
                    player.setAirSupply(player.getAirSupply() + take);
                    if (left - take == 0) {
                        player.displayClientMessage(Component.translatable("message.hunters_almanac.oxygen_empty")
                                .withStyle(ChatFormatting.RED), true);
                    } else if (left > 600 && left - take <= 600) {
                        player.displayClientMessage(Component.translatable("message.hunters_almanac.oxygen_low")
                                .withStyle(ChatFormatting.GOLD), true);
                    }
                }
            }
        }

        // Water pressure: below PRESSURE_Y in high-pressure biomes, damage once a second without
        // a full diving or abyssal set. Riding a PressureProof vehicle protects.
        if (player.isInWater() && player.getY() < PRESSURE_Y && !player.isCreative()
                && player.tickCount % 20 == 0
                && !(player.getVehicle() instanceof PressureProof)
                && !abyssal
                && !fullSet(player, ModDiving.DIVING_HELMET.get(), ModDiving.DIVING_CHESTPLATE.get(),
                ModDiving.DIVING_LEGGINGS.get(), ModDiving.DIVING_BOOTS.get())
                && player.level().getBiome(BlockPos.containing(player.position())).is(HIGH_PRESSURE)) {
            // 2 plus 1 per 16 blocks of depth, maximum 12.
            float damage = 2.0f + (float) Math.min(10.0, (PRESSURE_Y - player.getY()) / 16.0);
            player.hurt(player.damageSources().source(PRESSURE), damage);
        }

        // Red Eye: under water, keeps night vision up.
        if (eyes && player.tickCount % 10 == 0 && hasRedEye(player)) {
            MobEffectInstance night = player.getEffect(MobEffects.NIGHT_VISION);
            // Refreshing below 240 of 300 ticks, checked every 10 ticks, keeps the effect from
            // running low. The ambient flag is set and particles are hidden.
            if (night == null || night.getDuration() < 240) {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, true, false, true));
            }
        }
    }

    /** Does any armor slot hold an item with the red eye component? */
    public static boolean hasRedEye(LivingEntity living) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (living.getItemBySlot(slot).has(ModComponents.RED_EYE.get())) {
                return true;
            }
        }
        return false;
    }

    /** Are all four armor slots with exactly these pieces? */
    public static boolean fullSet(Player player, Item head, Item chest, Item legs, Item feet) {
        // Items are compared by type only, so any stack of the right item counts regardless of its
        // components.
        return player.getItemBySlot(EquipmentSlot.HEAD).is(head)
                && player.getItemBySlot(EquipmentSlot.CHEST).is(chest)
                && player.getItemBySlot(EquipmentSlot.LEGS).is(legs)
                && player.getItemBySlot(EquipmentSlot.FEET).is(feet);
    }
}
