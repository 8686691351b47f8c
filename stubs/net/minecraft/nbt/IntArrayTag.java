// Stand-in for Minecraft's IntArrayTag (host API; see README).
package net.minecraft.nbt;

public class IntArrayTag implements net.minecraft.nbt.Tag {
}
