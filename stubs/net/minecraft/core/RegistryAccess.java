// Stand-in for Minecraft's RegistryAccess (host API; see README).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

// Every registry by its key: the built-in ones, plus the data-driven ones that the server adds.
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> extra = new HashMap<>();

    public <T> MappedRegistry<T> add(MappedRegistry<T> registry) { extra.put(registry.key(), registry); return registry; }

    // A registry the server added (data-driven), if it has one by that key.
    @SuppressWarnings("unchecked")
    public <E> java.util.Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return java.util.Optional.ofNullable((Registry<E>) extra.get(key)); }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> r = extra.containsKey(key) ? extra.get(key) : BuiltInRegistries.REGISTRY.get(key.location());
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) r;
    }

    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>registryOrThrow(key).asLookup(); }
}
