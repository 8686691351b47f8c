// Stand-in for Minecraft's FormattedCharSequence (host API; see README).
package net.minecraft.util;

public interface FormattedCharSequence {
}
