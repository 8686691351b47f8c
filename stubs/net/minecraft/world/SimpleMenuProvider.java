// Stand-in for Minecraft's SimpleMenuProvider (host API; see README).
package net.minecraft.world;

public final class SimpleMenuProvider implements net.minecraft.world.MenuProvider {
}
