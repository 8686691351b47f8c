// Stand-in for Minecraft's InteractionResultHolder (host API; see README).
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
