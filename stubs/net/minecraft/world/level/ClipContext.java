// Stand-in for Minecraft's ClipContext (host API; see README).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// A ray from one point to another, and what it stops on.
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    /**
     * Ignores block and entity, which Minecraft uses.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Fluid fluid() { return fluid; }

    public enum Block { COLLIDER }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
