// Stand-in for Minecraft's AbstractSoundInstance (host API; see README).
package net.minecraft.client.resources.sounds;

public abstract class AbstractSoundInstance implements net.minecraft.client.resources.sounds.SoundInstance {
}
