package com.alrotro.vehicle.sub;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Event wiring for the submarine: dismount locking, rider damage handling and
 *  interaction blocking. */
@EventBusSubscriber(modid = "hunters_almanac")
public final class SubEvents {

    private SubEvents() {}

    /** While the sub disallows dismounting, a living player in the same level
     *  cannot leave it by sneaking. */
    @SubscribeEvent
    public static void onMount(EntityMountEvent e) {
        // Only dismounts from a submarine are considered; mounting, and dismounting any other
        // vehicle, pass through untouched.
        if (!e.isDismounting() || !(e.getEntityBeingMounted() instanceof SubmarineEntity sub)) return;
        Entity rider = e.getEntityMounting();
        // A dead rider or one in another level is always let off, so death and dimension changes
        // are never blocked by the lock.
        if (!sub.allowsDismount() && rider.isAlive() && rider.level() == sub.level()) {
            // Only a sneaking player is held; other dismounts still go through even while the sub
            // disallows dismounting.
            if (rider instanceof Player p && p.isShiftKeyDown()) {
                e.setCanceled(true);
            }
        }
    }

    /** Suffocation, drowning, wall-impact and cramming damage never reaches a
     *  rider. Other damage is taken by the hull instead, except damage that
     *  bypasses invulnerability, starvation, magic, wither and kill damage, and
     *  hits coming from the sub's own riders. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent e) {
        if (!(e.getEntity().getVehicle() instanceof SubmarineEntity sub)) return;
        DamageSource src = e.getSource();
        // These are cancelled outright rather than passed to the hull, so being inside the hull
        // geometry never hurts either rider or sub.
        if (src.is(DamageTypes.IN_WALL) || src.is(DamageTypes.DROWN)
                || src.is(DamageTypes.FLY_INTO_WALL) || src.is(DamageTypes.CRAMMING)) {
            e.setCanceled(true);
            return;
        }
        // These sources stay on the rider, so kill commands, starvation and effects still work
        // while aboard.
        if (src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || src.is(DamageTypes.STARVE)
                || src.is(DamageTypes.MAGIC)
                || src.is(DamageTypes.WITHER)
                || src.is(DamageTypes.GENERIC_KILL)) return;
        Entity cause = src.getEntity();
        // A rider hitting another rider is left to normal handling instead of being turned into
        // hull damage.
        if (cause != null && cause.getVehicle() == sub) return; // fellow rider
        // The hull takes the full amount with the original source; cancelling afterwards keeps the
        // rider unharmed.
        sub.hurt(src, e.getAmount());
        e.setCanceled(true);
    }

    /** Riders cannot break or place blocks or use items while aboard. */
    @SubscribeEvent
    public static void onBreak(PlayerInteractEvent.LeftClickBlock e) {
        if (e.getEntity().getVehicle() instanceof SubmarineEntity) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(PlayerInteractEvent.RightClickBlock e) {
        if (e.getEntity().getVehicle() instanceof SubmarineEntity) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onUseItem(PlayerInteractEvent.RightClickItem e) {
        if (e.getEntity().getVehicle() instanceof SubmarineEntity) e.setCanceled(true);
    }
}
