// Stand-in for Minecraft's NbtUtils (host API; see README).
package net.minecraft.nbt;

public final class NbtUtils {
}
