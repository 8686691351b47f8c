// Stand-in for Minecraft's WorldData (host API; see README).
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldData {
    private final WorldOptions worldGenOptions;

    public WorldData(WorldOptions worldGenOptions) { this.worldGenOptions = worldGenOptions; }

    public WorldOptions worldGenOptions() { return worldGenOptions; }
}
