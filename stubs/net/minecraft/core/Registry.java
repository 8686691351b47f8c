// Stand-in for Minecraft's Registry (host API; see README).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    // Adds the value to a (map-backed) registry and hands it back.
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    ResourceKey<? extends Registry<T>> key();

    @Nullable T get(@Nullable ResourceLocation id);
    @Nullable T get(@Nullable ResourceKey<T> key);
    Optional<ResourceKey<T>> getResourceKey(T value);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Set<ResourceLocation> keySet();

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    default HolderLookup<T> asLookup() { return this::getHolder; }
}
