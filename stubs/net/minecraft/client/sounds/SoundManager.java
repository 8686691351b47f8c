// Stand-in for Minecraft's SoundManager (host API; see README).
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    // Sounds are not heard; the manager only keeps those it was handed as playing.
    private final Set<SoundInstance> playing = new HashSet<>();

    public void play(SoundInstance sound) { playing.add(sound); }

    /**
     * Stays true once played, since nothing removes a sound; in Minecraft it turns false when the
     * sound ends.
     */
    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }
}
