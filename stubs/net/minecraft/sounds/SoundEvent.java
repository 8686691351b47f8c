// Stand-in for Minecraft's SoundEvent (host API; see README).
package net.minecraft.sounds;

public class SoundEvent {
}
