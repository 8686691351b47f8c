// Stand-in for Minecraft's ProjectileUtil (host API; see README).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    // What the entity hits moving by its motion this tick: the nearest entity passing the filter
    // before the first block, else that block (or a miss).
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Vec3 from = projectile.position(), to = from.add(motion);
        HitResult hit = projectile.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        AABB sweep = projectile.getBoundingBox().expandTowards(motion.x, motion.y, motion.z).inflate(1.0);
        EntityHitResult entityHit = getEntityHitResult(projectile.level(), projectile, from, to, sweep, filter, 0.3F);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, box, filter, 0.3F);
    }

    // The nearest entity in the box, other than the shooter, whose box (grown by margin) the segment crosses.
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        Entity nearest = null;
        Vec3 at = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level.getEntities(shooter, box, filter)) {
            Optional<Vec3> c = e.getBoundingBox().inflate(margin).clip(from, to);
            if (c.isPresent() && from.distanceToSqr(c.get()) < best) {
                best = from.distanceToSqr(c.get());
                nearest = e;
                at = c.get();
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest, at);
    }

    // Turns the entity toward its motion, blending from last tick's rotation by the given fraction.
    public static void rotateTowardsMovement(Entity e, float blend) {
        Vec3 v = e.getDeltaMovement();
        if (v.lengthSqr() == 0) return;
        float yaw = (float) Math.toDegrees(Math.atan2(v.z, v.x)) + 90.0F;
        float pitch = (float) Math.toDegrees(Math.atan2(v.horizontalDistance(), v.y)) - 90.0F;
        while (pitch - e.xRotO < -180.0F) e.xRotO -= 360.0F;
        while (pitch - e.xRotO >= 180.0F) e.xRotO += 360.0F;
        while (yaw - e.yRotO < -180.0F) e.yRotO -= 360.0F;
        while (yaw - e.yRotO >= 180.0F) e.yRotO += 360.0F;
        e.setXRot(e.xRotO + (pitch - e.xRotO) * blend);
        e.setYRot(e.yRotO + (yaw - e.yRotO) * blend);
    }
}
