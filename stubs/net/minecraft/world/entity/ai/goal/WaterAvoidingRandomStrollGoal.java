// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal extends net.minecraft.world.entity.ai.goal.RandomStrollGoal {
}
