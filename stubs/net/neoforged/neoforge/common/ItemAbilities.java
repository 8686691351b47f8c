// Stand-in for NeoForge's ItemAbilities (host API; see README).
package net.neoforged.neoforge.common;

public class ItemAbilities {
    public static final ItemAbility SHIELD_BLOCK = ItemAbility.get("shield_block");
}
