// Stand-in for Minecraft's ListTag (host API; see README).
package net.minecraft.nbt;

public class ListTag implements net.minecraft.nbt.Tag {
}
