// Stand-in for NeoForge's EnumProxy (host API; see README).
package net.neoforged.fml.common.asm.enumextension;

public class EnumProxy<E extends java.lang.Enum<E>> {
}
