// Stand-in for Minecraft's RandomStrollGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class RandomStrollGoal extends net.minecraft.world.entity.ai.goal.Goal {
}
