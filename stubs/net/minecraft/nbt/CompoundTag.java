// Stand-in for Minecraft's CompoundTag (host API; see README).
package net.minecraft.nbt;

public class CompoundTag implements net.minecraft.nbt.Tag {
}
