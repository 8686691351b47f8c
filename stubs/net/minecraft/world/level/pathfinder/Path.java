// Stand-in for Minecraft's Path (host API; see README).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

// A straight way to a target: done once the follower has advanced past its end.
public class Path {
    private final BlockPos target;
    private final boolean reached;
    private boolean done;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    public BlockPos getTarget() { return target; }
    // Whether the path ends at the target itself.
    public boolean canReach() { return reached; }
    public boolean isDone() { return done; }
    /**
     * One call finishes the path, unlike Minecraft, which steps one node per call.
     */
    public void advance() { done = true; }
}
