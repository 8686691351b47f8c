// Stand-in for Minecraft's AgeableMob (host API; see README).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private boolean baby;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override public boolean isBaby() { return baby; }
    @Override public void setBaby(boolean baby) { this.baby = baby; }
    /**
     * Gives null here, whereas this method is abstract in Minecraft.
     */
    @Nullable public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
}
