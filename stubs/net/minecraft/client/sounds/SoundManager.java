// Stand-in for Minecraft's SoundManager (host API; see README).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    // Sounds are not played.
    public void play(SoundInstance sound) {}
}
