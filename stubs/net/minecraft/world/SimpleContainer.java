// Stand-in for Minecraft's SimpleContainer (host API; see README).
package net.minecraft.world;

public class SimpleContainer implements net.minecraft.world.Container {
}
