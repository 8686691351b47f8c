// Stand-in for Minecraft's GoalSelector (host API; see README).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

// Runs goals by priority (lower first). Each tick: running goals that can't continue, or hold a
// disabled flag, stop; idle goals whose flags are free (or held by a goal of a worse priority that
// may be interrupted) and that canUse() start; then every running goal ticks.
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        // Kept sorted by priority; Minecraft keeps insertion order, so a worse goal added first
        // may start and be replaced in one tick.
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void disableControlFlag(Goal.Flag flag) { disabled.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabled.remove(flag); }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && (!Collections.disjoint(w.goal.getFlags(), disabled) || !w.goal.canContinueToUse())) stop(w);
        }
        for (Wrapped w : goals) {
            if (w.running || !Collections.disjoint(w.goal.getFlags(), disabled) || !flagsFree(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                Wrapped holder = locked.get(f);
                if (holder != null && holder.running) stop(holder);
                locked.put(f, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : goals) if (w.running) w.goal.tick();
    }

    private boolean flagsFree(Wrapped w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            Wrapped holder = locked.get(f);
            if (holder != null && holder.running && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.stop();
        locked.values().removeIf(h -> h == w);
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
