// Stand-in for NeoForge's ExplosionEvent (host API; see README).
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class ExplosionEvent extends net.neoforged.bus.api.Event {
    private final Level level;

    protected ExplosionEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    // Posted once the blocks to destroy are known; removing a position from the list spares that block.
    public static class Detonate extends net.neoforged.neoforge.event.level.ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        public Detonate(Level level, List<BlockPos> affectedBlocks) {
            super(level);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() { return affectedBlocks; }
    }
}
