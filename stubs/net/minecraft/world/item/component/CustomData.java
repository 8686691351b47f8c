// Stand-in for Minecraft's CustomData (host API; see README).
package net.minecraft.world.item.component;

public final class CustomData {
}
