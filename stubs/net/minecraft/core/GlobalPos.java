// Stand-in for Minecraft's GlobalPos (host API; see README).
package net.minecraft.core;

public record GlobalPos() {
}
