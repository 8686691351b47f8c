// Stand-in for Minecraft's RandomLookAroundGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal extends net.minecraft.world.entity.ai.goal.Goal {
}
