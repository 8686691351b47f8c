// Stand-in for NeoForge's ItemAbility (host API; see README).
package net.neoforged.neoforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// A named action an item can perform; one instance per name.
public final class ItemAbility {
    private static final Map<String, ItemAbility> ABILITIES = new ConcurrentHashMap<>();

    /**
     * Unlike NeoForge, this stub does not keep the name.
     */
    private ItemAbility(String name) { }

    public static ItemAbility get(String name) { return ABILITIES.computeIfAbsent(name, ItemAbility::new); }
}
