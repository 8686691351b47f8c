// Stand-in for Minecraft's SimpleSoundInstance (host API; see README).
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance extends net.minecraft.client.resources.sounds.AbstractSoundInstance {
}
