// Stand-in for Minecraft's NonNullList (host API; see README).
package net.minecraft.core;

public class NonNullList<E> {
}
