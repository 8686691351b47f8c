// Stand-in for Minecraft's RandomStrollGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

// Once in a while (1 in 120 ticks) walks to a random spot up to 10 blocks away.
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 wanted = Vec3.ZERO;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Minecraft rolls against half the interval, rounded up, and also skips mobs whose
        // no-action time reaches 100.
        if (mob.isVehicle() || mob.getRandom().nextInt(120) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wanted = pos;
        return true;
    }

    @Nullable protected Vec3 getPosition() { return DefaultRandomPos.getPos(mob, 10, 7); }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
