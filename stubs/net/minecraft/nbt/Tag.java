// Stand-in for Minecraft's Tag (host API; see README).
package net.minecraft.nbt;

public interface Tag {
}
