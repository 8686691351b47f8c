// Stand-in for Minecraft's HolderLookup (host API; see README).
package net.minecraft.core;


public interface HolderLookup<T> extends HolderGetter<T> {
    // Access to every registry by its key (a RegistryAccess is one).
    interface Provider {
    }
}
