// Stand-in for Minecraft's SoundSource (host API; see README).
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Fewer than Minecraft's sources.
     */
    MASTER, HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
