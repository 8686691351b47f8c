// Stand-in for NeoForge's Dist (host API; see README).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
