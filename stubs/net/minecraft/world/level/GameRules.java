// Stand-in for Minecraft's GameRules (host API; see README).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<Boolean> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    public static final Key<Boolean> RULE_DOENTITYDROPS = new Key<>("doEntityDrops", true);

    private final Map<Key<?>, Object> values = new HashMap<>();

    /**
     * Always the key's default here, since nothing fills values.
     */
    public boolean getBoolean(Key<Boolean> key) { return (Boolean) values.getOrDefault(key, key.defaultValue); }

    public static final class Key<T> {
        private final String id;
        private final T defaultValue;

        Key(String id, T defaultValue) { this.id = id; this.defaultValue = defaultValue; }

        @Override public String toString() { return id; }
    }
}
