// Stand-in for Minecraft's SoundType (host API; see README).
package net.minecraft.world.level.block;

public class SoundType {
}
