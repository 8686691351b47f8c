// Stand-in for Minecraft's ParticleStatus (host API; see README).
package net.minecraft.client;

/**
 * There is no DECREASED value here, unlike Minecraft.
 */
public enum ParticleStatus {
    ALL, // the default setting
    MINIMAL
}
