// Stand-in for Minecraft's MeleeAttackGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal extends net.minecraft.world.entity.ai.goal.Goal {
}
