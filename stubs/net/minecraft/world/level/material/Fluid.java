// Stand-in for Minecraft's Fluid (host API; see README).
package net.minecraft.world.level.material;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.tags.TagKey;

public abstract class Fluid {
    // Fluid tag contents (tag -> fluids in it).
    public static final Map<TagKey<Fluid>, Set<Fluid>> TAGS = new ConcurrentHashMap<>();

    private final FluidState source = new FluidState(this);

    public FluidState defaultFluidState() { return source; }
    /**
     * Ignores falling, unlike Minecraft, which marks the source state as falling.
     */
    public FluidState getSource(boolean falling) { return source; }
}
