// Stand-in for Minecraft's HolderLookup (host API; see README).
package net.minecraft.core;

public interface HolderLookup {
    public interface Provider { }
}
