// Stand-in for Minecraft's MenuProvider (host API; see README).
package net.minecraft.world;

public interface MenuProvider {
}
