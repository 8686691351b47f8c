// Stand-in for Minecraft's Unit (host API; see README).
package net.minecraft.util;

public enum Unit {
    ;
}
