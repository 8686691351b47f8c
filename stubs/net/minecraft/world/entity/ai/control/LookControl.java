// Stand-in for Minecraft's LookControl (host API; see README).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// Turns the mob's head (and pitch) toward the wanted point, by at most the given degrees a tick.
public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    /**
     * Fixed 10 and 40 degrees; Minecraft uses the mob's own head-turn limits.
     */
    public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z, 10.0F, 40.0F); }
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyePosition().y, entity.getZ(), yMax, xMax); }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    public void tick() {
        // With no pending look the head stays put, whereas Minecraft turns it back toward the
        // body.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        Vec3 eye = mob.getEyePosition();
        double dx = wantedX - eye.x, dy = wantedY - eye.y, dz = wantedZ - eye.z;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.yHeadRot = mob.yHeadRot + Mth.clamp(Mth.wrapDegrees(yaw - mob.yHeadRot), -yMaxRotSpeed, yMaxRotSpeed);
        mob.setXRot(mob.getXRot() + Mth.clamp(Mth.wrapDegrees(pitch - mob.getXRot()), -xMaxRotAngle, xMaxRotAngle));
    }
}
