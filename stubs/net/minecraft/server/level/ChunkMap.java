// Stand-in for Minecraft's ChunkMap (host API; see README).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

// Which players watch which chunks: those within the view distance.
public class ChunkMap {
    /**
     * Fixed here; Minecraft takes the configured view distance.
     */
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) { this.level = level; }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnBorder) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            ChunkPos c = new ChunkPos(p.blockPosition());
            int d = Math.max(Math.abs(c.x - pos.x), Math.abs(c.z - pos.z));
            if (onlyOnBorder ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) out.add(p);
        }
        return out;
    }
}
