// Stand-in for Minecraft's Container (host API; see README).
package net.minecraft.world;

public interface Container {
}
