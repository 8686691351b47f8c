// Stand-in for NeoForge's ItemAbility (host API; see README).
package net.neoforged.neoforge.common;

public final class ItemAbility {
}
