// Stand-in for Minecraft's Registries (host API; see README).
package net.minecraft.core.registries;

public class Registries {
}
