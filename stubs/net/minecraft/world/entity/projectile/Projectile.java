// Stand-in for Minecraft's Projectile (host API; see README).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// A thrown or fired entity with an owner; a hit goes to onHitEntity or onHitBlock.
public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    // After a load only the owner's UUID is known; the server level finds the owner by it.
    @Nullable
    public Entity getOwner() {
        if (cachedOwner == null && ownerUUID != null && level() instanceof ServerLevel sl) cachedOwner = sl.getEntity(ownerUUID);
        return cachedOwner != null && !cachedOwner.isRemoved() ? cachedOwner : null;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.putUUID("Owner", ownerUUID); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (!tag.hasUUID("Owner")) return;
        ownerUUID = tag.getUUID("Owner");
        cachedOwner = null;
    }

    // Sets the motion along (x, y, z) at the given speed, spread by inaccuracy, and faces it.
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.nextGaussian() * spread, random.nextGaussian() * spread,
                random.nextGaussian() * spread).scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, dir.horizontalDistance())));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    // Shoots the way the shooter looks, adding the shooter's own motion.
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double p = Math.toRadians(xRot), y = Math.toRadians(yRot), r = Math.toRadians(roll);
        shoot(-Math.sin(y) * Math.cos(p), -Math.sin(p + r), Math.cos(y) * Math.cos(p), velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0 : m.y, m.z));
    }

    // Until it has cleared its owner (and what the owner rides), it passes through them.
    @Override
    public void tick() {
        Entity owner = getOwner();
        if (!leftOwner) leftOwner = owner == null || level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement().x, getDeltaMovement().y, getDeltaMovement().z).inflate(1.0),
                e -> e.getRootVehicle() == owner.getRootVehicle()).isEmpty();
        super.tick();
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile()) return false;
        Entity owner = getOwner();
        return owner == null || leftOwner || owner.getRootVehicle() != target.getRootVehicle();
    }

    /**
     * Never deflects here, where Minecraft may deflect the projectile instead of calling onHit.
     */
    protected void hitTargetOrDeflectSelf(HitResult hit) { onHit(hit); }

    protected void onHit(HitResult hit) {
        if (hit.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) hit);
        else if (hit.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) hit);
    }

    protected void onHitEntity(EntityHitResult hit) { }
    protected void onHitBlock(BlockHitResult hit) { }
}
