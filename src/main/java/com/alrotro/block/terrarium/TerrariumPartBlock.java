package com.alrotro.block.terrarium;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Filler cell of a multi-block terrarium; the tank block places and removes it. */
public class TerrariumPartBlock extends Block {

    /**
     * Has no block entity; the anchor's block entity holds all of the substrate.
     */
    public TerrariumPartBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
