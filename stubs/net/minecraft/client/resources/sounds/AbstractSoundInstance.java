// Stand-in for Minecraft's AbstractSoundInstance (host API; see README).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected float volume = 1.0F, pitch = 1.0F;
    protected double x, y, z;
    protected boolean looping;
    protected int delay;

    /**
     * Ignores the sound, source and random it is given, unlike Minecraft, which stores them.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { }
}
