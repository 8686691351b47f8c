// Stand-in for NeoForge's ItemAbilities (host API; see README).
package net.neoforged.neoforge.common;

public class ItemAbilities {
}
