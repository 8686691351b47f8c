// Stand-in for Minecraft's ChatFormatting (host API; see README).
package net.minecraft;

public enum ChatFormatting {
    ;
}
