// Stand-in for Minecraft's AbstractTickableSoundInstance (host API; see README).
package net.minecraft.client.resources.sounds;

public abstract class AbstractTickableSoundInstance extends net.minecraft.client.resources.sounds.AbstractSoundInstance {
}
