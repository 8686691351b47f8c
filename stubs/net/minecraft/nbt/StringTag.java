// Stand-in for Minecraft's StringTag (host API; see README).
package net.minecraft.nbt;

public class StringTag implements net.minecraft.nbt.Tag {
}
