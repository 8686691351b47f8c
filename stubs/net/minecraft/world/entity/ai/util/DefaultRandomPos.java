// Stand-in for Minecraft's DefaultRandomPos (host API; see README).
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    // A random block within horizontal/vertical range of the mob, as the bottom centre of that block.
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource r = mob.getRandom();
        // Never null here and nothing checks that the spot can be walked to, unlike Minecraft's
        // version, which may return null.
        BlockPos pos = mob.blockPosition().offset(r.nextInt(2 * horizontal + 1) - horizontal,
                r.nextInt(2 * vertical + 1) - vertical, r.nextInt(2 * horizontal + 1) - horizontal);
        return Vec3.atBottomCenterOf(pos);
    }

    // A random spot on the far side of the mob from the point, about horizontal blocks away.
    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 d = mob.position().subtract(awayFrom);
        if (d.lengthSqr() < 1.0E-6) return getPos(mob, horizontal, vertical);
        Vec3 to = mob.position().add(d.normalize().scale(horizontal));
        RandomSource r = mob.getRandom();
        return Vec3.atBottomCenterOf(BlockPos.containing(to.x + r.nextInt(3) - 1, to.y + r.nextInt(2 * vertical + 1) - vertical, to.z + r.nextInt(3) - 1));
    }
}
