// Stand-in for NeoForge's DeferredHolder (host API; see README).
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements java.util.function.Supplier<T> {
    public T get() { throw new IllegalStateException("unbound"); }
}
