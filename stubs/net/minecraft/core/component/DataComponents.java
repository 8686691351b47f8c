// Stand-in for Minecraft's DataComponents (host API; see README).
package net.minecraft.core.component;

public class DataComponents {
}
