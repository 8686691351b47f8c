// Stand-in for Minecraft's SoundInstance (host API; see README).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
