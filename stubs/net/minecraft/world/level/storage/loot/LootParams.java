// Stand-in for Minecraft's LootParams (host API; see README).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

// One loot roll's inputs; the stand-in's tables don't read them.
public class LootParams {
    private LootParams() { }

    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { }

        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) { if (value == null) params.remove(param); else params.put(param, value); return this; }
        /**
         * Luck is dropped here, unlike Minecraft, where it can change the rolls.
         */
        public Builder withLuck(float luck) { return this; }

        // Checks the parameters against the set: all required present, none outside it.
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> p : params.keySet()) if (!set.getAllowed().contains(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            for (LootContextParam<?> p : set.getRequired()) if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            return new LootParams();
        }
    }
}
