// Stand-in for Minecraft's GoalSelector (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
}
