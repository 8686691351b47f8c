// Stand-in for Minecraft's FluidState (host API; see README).
package net.minecraft.world.level.material;

import java.util.Collections;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return Fluid.TAGS.getOrDefault(tag, Collections.emptySet()).contains(type); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    // The stand-in's fluids are all still sources.
    public boolean isSource() { return !isEmpty(); }
    // The block this fluid stands as on its own.
    public BlockState createLegacyBlock() {
        return (type == Fluids.WATER ? Blocks.WATER : type == Fluids.LAVA ? Blocks.LAVA : Blocks.AIR).defaultBlockState();
    }
}
