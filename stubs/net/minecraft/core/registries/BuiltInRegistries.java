// Stand-in for Minecraft's BuiltInRegistries (host API; see README).
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
