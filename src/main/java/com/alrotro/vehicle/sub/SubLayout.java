package com.alrotro.vehicle.sub;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Hull geometry of a submarine: solid volumes, crew stations, ladders and the
 * attachment points for boarding, exit, lights and weapons.
 */
public record SubLayout(List<AABB> solids, List<Station> stations, List<AABB> ladders,
                        Vec3 board, Vec3 exit, AABB hatch, List<Vec3> lights, Vec3 headlight,
                        Vec3 torpedo, Vec3 harpoon, Vec3 periscope,
                        double[] segments, double half, double height, AABB walk) {

    /** Nearest crew station along a click ray (stations are local AABBs). */
    public java.util.Optional<Integer> pick(Vec3 from, Vec3 to) {
        int best = -1;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < stations.size(); i++) {
            // clip finds only entry points, so a ray that starts inside a box misses it; the next
            // line counts a start inside as a hit at distance zero.
            var hit = stations.get(i).box().clip(from, to);
            if (stations.get(i).box().contains(from)) hit = java.util.Optional.of(from);
            if (hit.isPresent()) {
                double d = hit.get().distanceToSqr(from);
                if (d < bestD) { bestD = d; best = i; }
            }
        }
        // Hull in front of the station ends the interaction: a wall must not be clickable through.
        if (best >= 0) {
            for (AABB s : solids) {
                // Solids overlapping the chosen station are skipped, or the station's own housing
                // would always block it.
                if (stations.get(best).box().intersects(s)) continue;
                var hit = s.clip(from, to);
                if (hit.isPresent() && hit.get().distanceToSqr(from) + 1.0e-4 < bestD)
                    return java.util.Optional.empty();
            }
        }
        return best < 0 ? java.util.Optional.empty() : java.util.Optional.of(best);
    }

    /**
     * Returns the first station of that type, or -1 if there is none.
     */
    public int indexOf(StationType t) {
        for (int i = 0; i < stations.size(); i++) if (stations.get(i).type() == t) return i;
        return -1;
    }

    public boolean blocked(Vec3 feet, double bodyHeight) {
        // Body is 0.6 wide around the feet, from the feet upward by bodyHeight.
        AABB body = new AABB(feet.x - 0.3, feet.y, feet.z - 0.3, feet.x + 0.3, feet.y + bodyHeight, feet.z + 0.3);
        for (AABB s : solids) if (s.intersects(body)) return true;
        return false;
    }

    public boolean onLadder(Vec3 feet) {
        // Tested half a block above the feet, so feet resting on a ladder's bottom face still
        // count.
        for (AABB l : ladders) if (l.contains(feet.x, feet.y + 0.5, feet.z)) return true;
        return false;
    }

    /** @param seat local passenger offset for seats, null otherwise */
    public record Station(StationType type, AABB box, @Nullable Vec3 seat) {}

    public enum StationType {
        PILOT, GUNNER, PERISCOPE, ENGINE, STORAGE, AMMO, LADDER;

        /** Whether this station is a seat. */
        public boolean isSeat() { return this == PILOT || this == GUNNER; }
    }
}
