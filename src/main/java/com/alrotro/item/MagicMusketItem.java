package com.alrotro.item;

import com.alrotro.network.TracerPayload;
import com.alrotro.registry.ModItems;
import com.alrotro.util.Gunfire;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Magic musket: a seven-round hitscan gun, loaded one bullet at a time from the
 * {@link ModItems#MAGIC_BULLET} stacks the player carries. The reload runs as a
 * per-player server-side timer ({@link #tickReload}); each round takes
 * {@link #PER_ROUND} ticks and the reload can be stopped at the next round boundary.
 * <p>
 * Filling the magazine to {@link #MAGAZINE} marks it as magic: the last shot of that
 * magazine is a homing round that seeks a nearby hostile (or a mob targeting the
 * shooter) and deals double damage.
 */
public class MagicMusketItem extends Item {

    /** Ticks of cooldown after each shot. */
    public static final int FIRE_COOLDOWN = 15;
    /** Rounds the magazine holds. */
    public static final int MAGAZINE = 7;
    /** Damage per ordinary shot; the homing round deals double. */
    public static final float DAMAGE = 14.0F;
    /** Hitscan reach (blocks). */
    public static final double RANGE = 64.0;
    /** Seek radius for the homing round. */
    public static final double SEEK_RANGE = 48.0;

    /** Ticks before the first round starts loading. */
    public static final int OPEN_TICKS = 8;
    /** Ticks a single bullet takes to load. */
    public static final int PER_ROUND = 10;
    /** Ticks from the close point until the reload is finished. */
    public static final int CLOSE_TICKS = 8;
    /** Tick within each round at which the bullet is seated. */
    public static final int SEAT_AT = 7;

    /**
     * Reload timers keyed by player UUID, one per player; an entry exists only while that player
     * is reloading, so containsKey doubles as the "is reloading" test.
     */
    private static final Map<UUID, Reload> RELOADING = new HashMap<>();

    /** Per-player reload timer. */
    private static final class Reload {
        /**
         * Ticks elapsed since the reload started; incremented before use, so the first tick seen
         * is 1.
         */
        int ticks;
        /** Rounds this reload may load at most. */
        final int rounds;
        /** Tick at which the reload closes, or -1 while still running. */
        int closeAt = -1;

        /**
         * Fixed at start from roundsToLoad, so reserve picked up mid-reload does not lengthen it.
         */
        Reload(int rounds) { this.rounds = rounds; }
    }

    public MagicMusketItem(Properties props) { super(props); }

    // --- loaded state (Ammo / Magic live in the stack's CustomData) --------------------

    /** A copy of the stack's custom data; a fresh musket has no data and so holds zero bullets. */
    private static CompoundTag data(ItemStack stack) {
        // Missing keys read as 0 / false, so a musket with no data is empty and not magic.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static int ammo(ItemStack stack) { return data(stack).getInt("Ammo"); }

    public static boolean isLoaded(ItemStack stack) { return ammo(stack) > 0; }

    /** Whether the current magazine carries the homing round. */
    public static boolean magicReady(ItemStack stack) { return data(stack).getBoolean("Magic"); }

    /** True when the next shot is the homing one — the last bullet of a magic magazine. */
    public static boolean nextIsMagic(ItemStack stack) { return ammo(stack) == 1 && magicReady(stack); }

    /** Set the magazine state, dropping the obsolete "Loaded" and "Shots" keys. */
    private static void setAmmo(ItemStack stack, int ammo, boolean magicReady) {
        CompoundTag tag = data(stack);
        tag.remove("Loaded");
        tag.remove("Shots");
        tag.putInt("Ammo", ammo);
        tag.putBoolean("Magic", magicReady);
        // The tag is a copy, so changes only take effect by writing a new CustomData back onto the
        // stack.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    // --- use / reload -----------------------------------------------------------------

    /**
     * Holding use with the main hand keeps the musket "in use" (no animation, see
     * {@link #getUseAnimation}). Refused in the off hand and while reloading.
     */
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (hand == InteractionHand.MAIN_HAND && !isReloading(player)) {
            player.startUsingItem(hand);
            return net.minecraft.world.InteractionResultHolder.consume(stack);
        }
        return net.minecraft.world.InteractionResultHolder.fail(stack);
    }

    /** A long use time so holding use doesn't end on its own. */
    public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { return 72000; }

    /** No use pose while held. */
    public net.minecraft.world.item.UseAnim getUseAnimation(ItemStack stack) { return net.minecraft.world.item.UseAnim.NONE; }

    /**
     * Drops every player's reload at once, e.g. when the server stops, so no timer outlives its
     * world.
     */
    public static void clearAll() { RELOADING.clear(); }

    /** Rounds a reload could load: the magazine's free room, capped by the reserve unless in creative. */
    public static int roundsToLoad(Player player) {
        ItemStack s = player.getMainHandItem();
        if (!(s.getItem() instanceof MagicMusketItem)) return 0;
        int room = MAGAZINE - ammo(s);
        // Creative players load the full free room without owning bullets; others are capped by
        // the bullets they carry, so this is 0 with no reserve.
        return player.getAbilities().instabuild ? room : Math.min(room, reserve(player));
    }

    /** A reload can start when the musket isn't in use and at least one round can be loaded. */
    public static boolean canReload(Player player) {
        // Using the musket cancels reloads in tickReload, so starting one while in use would end
        // at once.
        return !player.isUsingItem() && roundsToLoad(player) > 0;
    }

    /**
     * The tick the reload closes if stopped at {@code t}: the end of the round in
     * progress. Rounds run {@link #PER_ROUND} ticks each, starting at {@link #OPEN_TICKS}.
     */
    public static int stopPoint(int t) {
        if (t <= OPEN_TICKS) return OPEN_TICKS;
        // Rounds up to the end of the round in progress: t = 19 gives n = ceil(11 / 10) = 2 and a
        // close at 28; a t exactly on a boundary, like 18, stays at 18.
        int n = (int) Math.ceil((t - OPEN_TICKS) / (double) PER_ROUND);
        return OPEN_TICKS + n * PER_ROUND;
    }

    public static boolean isReloading(Player player) { return RELOADING.containsKey(player.getUUID()); }

    /** Begin a reload. No-op when already reloading or nothing can be loaded. */
    public static void startReload(ServerPlayer player) {
        if (RELOADING.containsKey(player.getUUID()) || !canReload(player)) return;
        // Rounds is captured now; if reserve shrinks later the seat tick finds it empty and closes
        // early.
        RELOADING.put(player.getUUID(), new Reload(roundsToLoad(player)));
    }

    /** Stop at the next round boundary. */
    public static void stopReload(ServerPlayer player) {
        Reload r = RELOADING.get(player.getUUID());
        // Only the first stop counts; later stop requests keep the close point already chosen.
        if (r == null || r.closeAt >= 0) return;
        r.closeAt = stopPoint(r.ticks);
    }

    /**
     * Advance a running reload one tick: plays the reload sounds, loads a bullet at
     * each round's seat tick, and drops the timer {@link #CLOSE_TICKS} after the close point.
     */
    public static void tickReload(ServerPlayer player) {
        Reload r = RELOADING.get(player.getUUID());
        if (r == null) return;
        ItemStack s = player.getMainHandItem();
        // Checked every tick, so switching items or starting to use the musket drops the reload
        // with no closing sound and keeps bullets already seated.
        if (!(s.getItem() instanceof MagicMusketItem) || player.isUsingItem()) {
            RELOADING.remove(player.getUUID());   // switched away or using the musket → cancel
            return;
        }
        int t = ++r.ticks;

        // Timeline:
        //   t 2         OPEN   → loading_middle
        //   t 6         PULL   → loading_start
        //   t 15+10n    LOAD n → chain clank, one bullet into the magazine
        //   t close+2   CLOSE  → loading_middle
        //   t close+8   done   → loading_end
        int roundsEnd = OPEN_TICKS + r.rounds * PER_ROUND;

        if (t == 2) sound(player, SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), 0.8F, 1.4F);   // OPEN
        if (t == 6) sound(player, SoundEvents.CROSSBOW_LOADING_START.value(), 0.7F, 1.2F); // PULL
        // At each round's seat tick (before any chosen stop point) load one bullet; a full
        // magazine or an empty reserve closes the reload out instead, without a sound.
        if ((r.closeAt < 0 || t < r.closeAt) && t >= OPEN_TICKS && t < roundsEnd
                && (t - OPEN_TICKS) % PER_ROUND == SEAT_AT) {
            if (ammo(s) >= MAGAZINE) {
                r.closeAt = stopPoint(t);   // magazine full — close out, no sound
            } else if (!player.getAbilities().instabuild && !take(player)) {
                r.closeAt = stopPoint(t);   // reserve empty — close out, no sound
            } else {
                int newAmmo = ammo(s) + 1;
                // Reaching a full magazine sets the magic mark; an existing mark is kept until the
                // homing round is fired.
                setAmmo(s, newAmmo, newAmmo >= MAGAZINE || magicReady(s));
                sound(player, SoundEvents.ARMOR_EQUIP_CHAIN.value(), 0.7F, 1.6F); // LOAD (from reserve)
            }
        }
        // When no stop was asked for, the reload closes once every planned round has run.
        if (r.closeAt < 0 && t >= roundsEnd) r.closeAt = roundsEnd;   // all rounds loaded
        if (r.closeAt >= 0 && t == r.closeAt + 2) sound(player, SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), 0.8F, 1.1F); // CLOSE
        // The timer ends CLOSE_TICKS after the close point: stopping at 28 finishes at tick 36.
        if (r.closeAt >= 0 && t >= r.closeAt + CLOSE_TICKS) {
            RELOADING.remove(player.getUUID());
            sound(player, SoundEvents.CROSSBOW_LOADING_END.value(), 1.0F, 0.9F); // LOCK (settled)
        }
    }

    /** Play a sound at the player's position. */
    private static void sound(Player player, net.minecraft.sounds.SoundEvent ev, float vol, float pitch) {
        // A null player makes the sound heard by everyone nearby, the shooter included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), ev, net.minecraft.sounds.SoundSource.PLAYERS, vol, pitch);
    }

    /** Pull one bullet from the player's reserve. False when none is carried. */
    private static boolean take(Player player) {
        ItemStack ammo = findAmmo(player);
        if (ammo.isEmpty()) return false;
        // Shrinks the live inventory stack, so the bullet is spent right away.
        ammo.shrink(1);
        return true;
    }

    // --- firing (called from the network handler) -------------------------------------

    /**
     * Fire request for the main-hand musket. While reloading it only stops the reload
     * at the next round boundary; otherwise it fires when loaded and off cooldown.
     */
    public static void tryFire(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof MagicMusketItem m)) return;
        // A fire request during a reload never fires; it only asks the reload to stop.
        if (RELOADING.containsKey(player.getUUID())) {
            stopReload(player);
            return;
        }
        if (!isLoaded(held) || player.getCooldowns().isOnCooldown(m)) return;
        m.fire(player.serverLevel(), player, held, InteractionHand.MAIN_HAND);
        // The cooldown is only added after a real shot; empty or cooling-down requests change
        // nothing.
        player.getCooldowns().addCooldown(m, FIRE_COOLDOWN);
    }

    /** Drop a player's reload state. */
    public static void forget(Player player) { RELOADING.remove(player.getUUID()); }

    /** Sum of bullets in the player's inventory (reserve). */
    public static int reserve(Player player) {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.MAGIC_BULLET.get())) n += s.getCount();
        }
        return n;
    }

    /** The first bullet stack to load from (hands first, then the inventory). */
    private static ItemStack findAmmo(Player player) {
        // Hands are checked before the inventory, so a held bullet stack is spent first.
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(h);
            if (s.is(ModItems.MAGIC_BULLET.get())) return s;
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.MAGIC_BULLET.get())) return s;
        }
        return ItemStack.EMPTY;
    }

    private void fire(ServerLevel level, Player shooter, ItemStack stack, InteractionHand hand) {
        // Read before the ammo drops: only the shot that spends the last bullet of a magic
        // magazine is the homing one.
        boolean seventh = nextIsMagic(stack);          // the homing round
        // Spend the shot; firing the homing round clears the magic mark.
        setAmmo(stack, ammo(stack) - 1, !seventh && magicReady(stack));

        Vec3 eye = shooter.getEyePosition();
        Vec3 look = shooter.getLookAngle();
        LivingEntity seek = seventh ? seek(level, shooter, eye, look) : null;

        // Resolve where the shot ends. A homing round with a target goes straight to it;
        // otherwise a block ray along the look vector limits the shot, and the first
        // entity on that segment is the victim.
        Vec3 end;
        Entity victim = null;
        if (seek != null) {
            victim = seek;
            // Homing shots skip the block ray; seek already required line of sight.
            end = seek.getBoundingBox().getCenter();
        } else {
            Vec3 wall = eye.add(look.scale(RANGE));
            BlockHitResult blocked = level.clip(new ClipContext(eye, wall,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
            // A miss ends at full RANGE, so the entity search covers the whole 64-block line.
            end = blocked.getType() == HitResult.Type.MISS ? wall : blocked.getLocation();
            // The box around the segment is padded by 1 so entities near the line are still
            // tested.
            EntityHitResult eh = ProjectileUtil.getEntityHitResult(level, shooter, eye, end,
                    new AABB(eye, end).inflate(1.0),
                    e -> e.isPickable() && !e.isSpectator() && e != shooter);
            if (eh != null) {
                victim = eh.getEntity();
                // End where the sightline enters the victim's padded hitbox, else at its centre.
                end = victim.getBoundingBox().inflate(0.3)
                        .clip(eye, end)
                        .orElse(victim.getBoundingBox().getCenter());
            }
        }

        if (victim != null) {
            float base = seventh ? DAMAGE * 2.0F : DAMAGE;
            // Gunfire.damage gets the base: 14 normally, 28 for the homing round.
            victim.hurt(shooter.damageSources().playerAttack(shooter), Gunfire.damage(victim, base));
            if (victim instanceof LivingEntity le) {
                // The knockback direction is the reverse of the look vector, which pushes the
                // victim away from the shooter.
                le.knockback(0.4, -look.x, -look.z);
            }
        }

        // Tracer outcome: 2 = entity hit, 1 = stopped by a block within range, 0 = flew out of range.
        boolean blockHit = victim == null && end.distanceToSqr(eye) < RANGE * RANGE - 1.0;
        // The homing round's tracer bends through the point halfway along the look line.
        Vec3 bend = seventh ? eye.add(look.scale(eye.distanceTo(end) * 0.5)) : end;
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(shooter,
            new TracerPayload(shooter.getId(), end, bend, seventh, victim != null ? 2 : blockHit ? 1 : 0),
            new CustomPacketPayload[0]);
        level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.6F, 1.8F);
        level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), SoundSource.PLAYERS, 0.6F, 1.6F);

        if (seventh) {
            level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.5F, 1.4F);
        }
        shooter.awardStat(Stats.ITEM_USED.get(this));
    }

    /**
     * The homing round's target: within {@link #SEEK_RANGE}, any living
     * {@link net.minecraft.world.entity.monster.Enemy} or a mob targeting the shooter,
     * in front of the shooter and in line of sight. Nearer and more directly ahead wins.
     */
    @Nullable
    private LivingEntity seek(ServerLevel level, Player shooter, Vec3 eye, Vec3 look) {
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                shooter.getBoundingBox().inflate(SEEK_RANGE),
                e -> e != shooter && e.isAlive() && (e instanceof net.minecraft.world.entity.monster.Enemy
                        || (e instanceof net.minecraft.world.entity.Mob m && m.getTarget() == shooter)))) {
            Vec3 to = le.getBoundingBox().getCenter().subtract(eye);
            double dist = to.length();
            if (dist > SEEK_RANGE) continue;
            Vec3 tn = to.normalize();
            // A negative dot product means the target is more than 90° from the look direction.
            if (tn.dot(look) < 0.0) continue;          // behind the shooter
            if (!shooter.hasLineOfSight(le)) continue; // can see it
            // Straight ahead (dot 1) weighs dist x1; at 90° (dot 0) dist x2. A target 10 away dead
            // ahead (10) beats one 6 away at the side (12).
            double score = dist * (2.0 - tn.dot(look)); // nearer + more directly ahead wins
            if (score < bestScore) { bestScore = score; best = le; }
        }
        return best;
    }

    // --- tooltip -----------------------------------------------------------------------

    public void appendHoverText(ItemStack stack, net.minecraft.world.item.Item.TooltipContext ctx, java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        tooltip.add(net.minecraft.network.chat.Component.translatable(
                "item.hunters_almanac.magic_musket.ammo", ammo(stack), MAGAZINE)
                .withStyle(isLoaded(stack) ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        if (nextIsMagic(stack)) {
            tooltip.add(net.minecraft.network.chat.Component.translatable("item.hunters_almanac.magic_musket.next_magic")
                    .withStyle(ChatFormatting.DARK_RED));
        } else if (magicReady(stack)) {
            tooltip.add(net.minecraft.network.chat.Component.translatable(
                    "item.hunters_almanac.magic_musket.until_magic", ammo(stack) - 1)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(net.minecraft.network.chat.Component.translatable("item.hunters_almanac.magic_musket.desc")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(net.minecraft.network.chat.Component.translatable("item.hunters_almanac.magic_musket.controls")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    // Loading and firing change the stack's CustomData; without this every change would
    // play the re-equip animation. Only a slot change or a different item re-equips.
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The stack changes on every shot and reload, so this is what keeps the held musket from
        // replaying the equip animation.
        if (slotChanged) return true;
        return !oldStack.is(newStack.getItem());
    }

    // --- glow on the homing shot -------------------------------------------------------

    @Override
    public boolean isFoil(ItemStack stack) {
        // The glow marks only the last bullet of a magic magazine.
        return nextIsMagic(stack);
    }
}
