// Stand-in for Minecraft's FastColor (host API; see README).
package net.minecraft.util;

public class FastColor {
}
