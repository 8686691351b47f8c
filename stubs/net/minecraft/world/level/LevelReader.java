// Stand-in for Minecraft's LevelReader (host API; see README).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    RegistryAccess registryAccess();
    int getHeight(Heightmap.Types type, int x, int z);
    // True when no block collides inside the box.
    boolean noCollision(@Nullable Entity entity, AABB box);

    default boolean noBlockCollision(@Nullable Entity entity, AABB box) { return noCollision(entity, box); }
    /**
     * Any position within build height counts as loaded; Minecraft also needs its chunk to be
     * loaded.
     */
    default boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    default <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) { return registryAccess().lookupOrThrow(key); }
}
