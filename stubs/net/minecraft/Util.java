// Stand-in for Minecraft's Util (host API; see README).
package net.minecraft;

public class Util {
}
