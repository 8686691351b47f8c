// Stand-in for Minecraft's SoundEvents (host API; see README).
package net.minecraft.sounds;

public class SoundEvents {
}
