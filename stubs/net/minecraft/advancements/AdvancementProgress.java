// Stand-in for Minecraft's AdvancementProgress (host API; see README).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

// Which criteria of one advancement a player has; done when every criterion is granted.
public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Collection<String> criteria) { remaining = new LinkedHashSet<>(criteria); }

    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
    /**
     * Every criterion is required here, unlike Minecraft, where a requirement can be met by any
     * one of a group.
     */
    public boolean isDone() { return remaining.isEmpty(); }
    public Iterable<String> getRemainingCriteria() { return java.util.List.copyOf(remaining); }
}
