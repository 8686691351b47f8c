// Stand-in for Minecraft's StatType (host API; see README).
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

// A kind of stat over values of T; get() hands out one Stat per value.
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
