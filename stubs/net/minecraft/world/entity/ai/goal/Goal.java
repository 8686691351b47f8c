// Stand-in for Minecraft's Goal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public enum Flag { ; }
}
