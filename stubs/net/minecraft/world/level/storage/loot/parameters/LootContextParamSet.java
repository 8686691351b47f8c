// Stand-in for Minecraft's LootContextParamSet (host API; see README).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

// The parameters a kind of loot roll must have, and those it may have.
public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        this.allowed = new java.util.HashSet<>(required);
        this.allowed.addAll(optional);
    }

    public Set<LootContextParam<?>> getRequired() { return required; }
    public Set<LootContextParam<?>> getAllowed() { return allowed; }
}
