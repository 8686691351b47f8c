// Stand-in for Minecraft's LodestoneTracker (host API; see README).
package net.minecraft.world.item.component;

public record LodestoneTracker() {
}
