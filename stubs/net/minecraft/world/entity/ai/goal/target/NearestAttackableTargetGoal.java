// Stand-in for Minecraft's NearestAttackableTargetGoal (host API; see README).
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Every randomInterval ticks on average, targets the nearest entity of the class within follow range
// (scaled by its visibility) that passes the selector.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        // mustReach is ignored here, whereas Minecraft then also requires a reachable path.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
    }

    @Override
    public boolean canUse() {
        // Minecraft stores the interval halved and rounded up; here it is used as given.
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        targetMob = null;
        double range = getFollowDistance(), best = Double.MAX_VALUE;
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range), e -> e != mob)) {
            if (!canAttack(e) || selector != null && !selector.test(e)) continue;
            double reach = range * Math.max(e.getVisibilityPercent(mob), 2.0 / range);
            double d = mob.distanceToSqr(e);
            if (d > reach * reach || mustSee && !mob.getSensing().hasLineOfSight(e) || d >= best) continue;
            best = d;
            targetMob = e;
        }
        return targetMob != null;
    }

    @Override
    public void start() { mob.setTarget(targetMob); }
}
