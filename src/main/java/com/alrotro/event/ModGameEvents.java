/*
 * Game-event handlers for the hunters_almanac mod. They cancel damage to cutscene-protected
 * players and stop Starstained entities from damaging or targeting each other. They also credit
 * kills of the mod's own entities toward a vanilla advancement, block shield use while the Kael
 * greatsword is held, and lower the visibility of entities wearing the cloak. On each post-tick
 * the server drives greatsword dash and musket reload, and every 20 ticks it checks whether each
 * player stands inside the kingdom ruins structure. That result is cached per player UUID in
 * IN_KINGDOM so a payload is sent only when it changes. The cache is cleared on logout, on
 * dimension change and on server stop, together with other classes' static state.
 */
package com.alrotro.event;

import com.alrotro.diving.DiveLightBlock;
import com.alrotro.entity.AlmanacMobs;
import com.alrotro.entity.KaelEntity;
import com.alrotro.item.KaelGreatswordItem;
import com.alrotro.item.MagicMusketItem;
import com.alrotro.network.KingdomAtmospherePayload;
import com.alrotro.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "hunters_almanac")
public final class ModGameEvents
{
    /**
     * Vanilla advancement id; each qualifying kill in onLivingDeath advances it by one remaining
     * criterion.
     */
    private static final ResourceLocation MONSTER_HUNTER = ResourceLocation.withDefaultNamespace("adventure/kill_a_mob");
    /**
     * Last kingdom state sent to each player; a missing entry makes the next check send again, so
     * removing a key re-syncs that client.
     */
    private static final Map<UUID, Boolean> IN_KINGDOM = new HashMap<>();

    @SubscribeEvent
    public static void onIncomingDamage(final LivingIncomingDamageEvent event)
    {
        // Cutscene-protected players take no damage from any source, and returning here skips the
        // Starstained check entirely.
        if (event.getEntity() instanceof ServerPlayer player && KaelEntity.isCutsceneProtected(player))
        {
            event.setCanceled(true);
            return;
        }
        final Entity attacker = event.getSource().getEntity();
        // Only damage between two distinct Starstained entities is cancelled; sourceless or
        // self-inflicted damage still goes through.
        if (attacker != null && attacker != event.getEntity() && AlmanacMobs.isStarstained(attacker) && AlmanacMobs.isStarstained(event.getEntity()))
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onChangeTarget(final LivingChangeTargetEvent event)
    {
        // A null new target, which clears targeting, is let through; only switching onto another
        // Starstained entity is refused.
        if (AlmanacMobs.isStarstained(event.getEntity()) && event.getNewAboutToBeSetTarget() != null && AlmanacMobs.isStarstained(event.getNewAboutToBeSetTarget()))
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(final LivingDeathEvent event)
    {
        final var entity = event.getEntity();
        // Requires a server-side death credited to a player, where the victim's entity type id is
        // in the hunters_almanac namespace.
        if (!entity.level().isClientSide
            && event.getSource().getEntity() instanceof ServerPlayer player
            && "hunters_almanac".equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace()))
        {
            final AdvancementHolder holder = player.server.getAdvancements().get(MONSTER_HUNTER);
            if (holder != null)
            {
                final AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
                if (!progress.isDone())
                {
                    // The break awards just the first remaining criterion, so each kill advances
                    // the advancement by at most one; the set's iteration order decides which one.
                    for (final String criterion : progress.getRemainingCriteria())
                    {
                        player.getAdvancements().award(holder, criterion);
                        break;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onStartUsingItem(final LivingEntityUseItemEvent.Start start)
    {
        // Any item able to shield-block is refused at the start of use while the greatsword is
        // held.
        if (start.getItem().canPerformAction(ItemAbilities.SHIELD_BLOCK)
            && KaelGreatswordItem.isHolding(start.getEntity()))
        {
            start.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onVisibility(final LivingEvent.LivingVisibilityEvent event)
    {
        if (event.getEntity().getItemBySlot(EquipmentSlot.CHEST).is(ModItems.HUNTER_CLOAK.get()))
        {
            // Multiplies the visibility factor by 0.45 while sneaking or by 0.7 otherwise, so
            // sneaking in the cloak hides the wearer further.
            event.modifyVisibility(event.getEntity().isShiftKeyDown() ? 0.45D : 0.7D);
        }
    }

    /**
     * Empties the cached kingdom states; the server-stop handler calls it.
     */
    public static void clearAll()
    {
        IN_KINGDOM.clear();
    }

    @SubscribeEvent
    public static void onServerStopped(final ServerStoppedEvent event)
    {
        // Static caches here and in the item, entity and block classes are emptied so none of
        // their state outlives the stopped server in the same process.
        MagicMusketItem.clearAll();
        clearAll();
        KaelEntity.clearAll();
        DiveLightBlock.clearAll();
    }

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event)
    {
        // Catches a shield block that is already in progress, which the cancel on the Start event
        // cannot reach.
        if (event.getEntity().isUsingItem()
            && event.getEntity().getUseItem().canPerformAction(ItemAbilities.SHIELD_BLOCK)
            && KaelGreatswordItem.isHolding(event.getEntity()))
        {
            event.getEntity().stopUsingItem();
        }
        if (!event.getEntity().level().isClientSide)
        {
            KaelGreatswordItem.tickDash(event.getEntity());
            if (event.getEntity() instanceof ServerPlayer musketPlayer)
            {
                MagicMusketItem.tickReload(musketPlayer);
            }
            // Runs once every 20 ticks per player, timed by that player's own tickCount.
            if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0)
            {
                final boolean now = isInKingdom(player);
                final Boolean before = IN_KINGDOM.put(player.getUUID(), now);
                // Sends on the first check (no entry) or when the state flips; entering the ruins
                // turns false into true and sends one payload, and later true checks send nothing.
                if (before == null || before != now)
                {
                    PacketDistributor.sendToPlayer(player, new KingdomAtmospherePayload(now));
                }
            }
        }
    }

    private static boolean isInKingdom(final ServerPlayer player)
    {
        final var level = player.serverLevel();
        // Kingdom ruins are only looked for in the Overworld.
        if (level.dimension() != Level.OVERWORLD)
        {
            return false;
        }
        final Structure structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(KaelEntity.KINGDOM_RUINS);
        // True when the player's block position lies inside a generated instance of the structure;
        // a missing registry entry gives false.
        return structure != null && level.structureManager().getStructureAt(player.blockPosition(), structure).isValid();
    }

    @SubscribeEvent
    public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent event)
    {
        KaelGreatswordItem.clear(event.getEntity());
        MagicMusketItem.forget(event.getEntity());
        // Removing the entry makes a later rejoin send the current state again.
        IN_KINGDOM.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onChangeDimension(final PlayerEvent.PlayerChangedDimensionEvent event)
    {
        // Drops the cached state so the first check in the new dimension re-sends to the client.
        IN_KINGDOM.remove(event.getEntity().getUUID());
    }

    private ModGameEvents() {}
}
