// Stand-in for Minecraft's FloatGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class FloatGoal extends net.minecraft.world.entity.ai.goal.Goal {
}
