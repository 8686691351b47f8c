// Stand-in for Minecraft's PathNavigation (host API; see README).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Heads straight for its target (no path search): each tick the mob moves by its speed attribute times the
// speed modifier and turns to face the way it goes. A block in the way stops it (horizontalCollision) unless
// it already stands in one; a path reaches only when no block stands on the straight line at its feet.
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable private Path path;
    @Nullable private Entity targetEntity;
    private double speedModifier;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        Vec3 from = mob.position().add(0, 0.5, 0), to = Vec3.atBottomCenterOf(target).add(0, 0.5, 0);
        // Never null here, even when blocked; Minecraft's search returns null when it finds no
        // path.
        return new Path(target, level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).getType() == HitResult.Type.MISS);
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }

    public boolean moveTo(Entity entity, double speed) {
        boolean ok = moveTo(createPath(entity.blockPosition(), 1), speed);
        targetEntity = entity;
        return ok;
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        this.targetEntity = null;
        this.speedModifier = speed;
        this.stuckTicks = 0;
        return path != null;
    }

    public boolean isDone() { return path == null || path.isDone(); }
    public boolean isStuck() { return stuckTicks > 60; }

    public void stop() {
        path = null;
        targetEntity = null;
    }

    public void tick() {
        if (isDone()) return;
        Vec3 to = targetEntity != null ? targetEntity.position() : Vec3.atBottomCenterOf(path.getTarget());
        Vec3 d = to.subtract(mob.position());
        double dist = d.length();
        if (dist < 0.5) {
            path.advance();
            return;
        }
        double step = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        Vec3 move = d.scale(step / dist);
        AABB box = mob.getBoundingBox();
        mob.horizontalCollision = level.noCollision(mob, box) && !level.noCollision(mob, box.move(move.x, 0, move.z));
        if (step <= 1.0E-4 || mob.horizontalCollision) stuckTicks++;
        // Moves the mob directly; Minecraft hands each step to the mob's MoveControl instead.
        if (!mob.horizontalCollision) mob.move(MoverType.SELF, move);
        float yaw = (float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0);
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
    }
}
