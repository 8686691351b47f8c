package com.alrotro.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Kael's greatsword. Holding use raises it for {@link #CHARGE_TICKS} ticks, then it thrusts: the
 * wielder dashes ahead for {@link #DASH_TICKS} ticks and strikes everything in the way once. The
 * client poses follow the same ticks (raise 0-10, thrust 10-13).
 */
public class KaelGreatswordItem extends SwordItem {

    public static final int CHARGE_TICKS = 10;
    public static final int DASH_TICKS = 3;
    /** Horizontal blocks per tick during the dash. */
    private static final double DASH_SPEED = 1.5;

    /** Server-side running dashes by player: ticks left and the entities already struck. */
    private static final Map<UUID, Dash> DASHES = new HashMap<>();

    private static final class Dash {
        int ticks = DASH_TICKS;
        final Vec3 dir;
        final Set<Integer> hit = new HashSet<>();

        Dash(Vec3 dir) { this.dir = dir; }
    }

    public KaelGreatswordItem(Tier tier, Properties props) {
        super(tier, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Starts the hold. getTicksUsingItem counts from here and decides when the thrust fires.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    /** The pose comes from the client item extension. */
    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    /** Whether the entity has the greatsword in either hand (shields are locked out then). */
    public static boolean isHolding(LivingEntity entity) {
        return entity.getMainHandItem().getItem() instanceof KaelGreatswordItem
                || entity.getOffhandItem().getItem() instanceof KaelGreatswordItem;
    }

    /** Server, every player tick: starts the dash when the charge completes and runs it. */
    public static void tickDash(Player player) {
        if (player.isUsingItem() && player.getUseItem().getItem() instanceof KaelGreatswordItem
                && player.getTicksUsingItem() == CHARGE_TICKS) {
            // The look is flattened to horizontal. Looking straight up or down leaves almost
            // nothing, and then no dash starts.
            Vec3 look = player.getLookAngle().multiply(1, 0, 1);
            // Normalised, so the dash speed is the same at any pitch. A new dash replaces a
            // running one and resets its struck set.
            if (look.lengthSqr() > 1.0e-4) DASHES.put(player.getUUID(), new Dash(look.normalize()));
        }
        Dash dash = DASHES.get(player.getUUID());
        if (dash == null) return;
        // Vertical motion is kept so gravity still acts. At 1.5 blocks per tick for 3 ticks, the
        // dash covers about 4.5 blocks.
        player.setDeltaMovement(dash.dir.x * DASH_SPEED, player.getDeltaMovement().y, dash.dir.z * DASH_SPEED);
        player.hurtMarked = true; // send the motion to the client
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(1.0), e -> e != player && e.isAlive())) {
            // The id set makes each entity take the hit at most once per dash, even if it stays in
            // the box over several ticks.
            if (dash.hit.add(e.getId())) e.hurt(player.damageSources().playerAttack(player), damage);
        }
        // Counted after the strike, so the starting tick is one of the DASH_TICKS.
        if (--dash.ticks <= 0) DASHES.remove(player.getUUID());
    }

    /** Drops the player's dash state (logout). */
    public static void clear(Player player) {
        DASHES.remove(player.getUUID());
    }
}
