package com.alrotro.abyss;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The glowing cap on top of each abyssal vent chimney; its behaviour comes from its properties. */
public class HydrothermalVentBlock extends Block {

    /**
     * Adds no logic; everything it does is set by the given properties.
     */
    public HydrothermalVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
