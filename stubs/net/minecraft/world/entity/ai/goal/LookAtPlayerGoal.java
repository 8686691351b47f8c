// Stand-in for Minecraft's LookAtPlayerGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal extends net.minecraft.world.entity.ai.goal.Goal {
}
