// Stand-in for Minecraft's Fluids (host API; see README).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.FluidTags;

/**
 * Has no flowing fluids, unlike Minecraft, and only WATER is put in a tag, so lava is in no fluid
 * tag.
 */
public class Fluids {
    public static final Fluid EMPTY = new Fluid() { };
    public static final Fluid WATER = new Fluid() { };
    public static final Fluid LAVA = new Fluid() { };

    static { Fluid.TAGS.put(FluidTags.WATER, Set.of(WATER)); }
}
