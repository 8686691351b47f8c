// Stand-in for Minecraft's Mth (host API; see README).
package net.minecraft.util;

public class Mth {
}
