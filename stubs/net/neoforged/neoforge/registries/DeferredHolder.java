// Stand-in for NeoForge's DeferredHolder (host API; see README).
package net.neoforged.neoforge.registries;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

// Handle to a registry entry; its DeferredRegister binds the value when RegisterEvent fires for its registry.
public class DeferredHolder<R, T extends R> implements Holder<R>, java.util.function.Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + key);
        return value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public ResourceKey<R> getKey() { return key; }

    void bind(T value) { this.value = value; }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
