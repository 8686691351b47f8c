// Stand-in for Minecraft's SpawnPlacementTypes (host API; see README).
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    /**
     * Only checks that the block below is not air; Minecraft also checks the block allows spawning
     * and the space above is free.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> !level.getBlockState(pos.below()).isAir();
}
