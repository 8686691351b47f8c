// Stand-in for NeoForge's NeoForgeRegistries (host API; see README).
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
    public static class Keys { }
}
