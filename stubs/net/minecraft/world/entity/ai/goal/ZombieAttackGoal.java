// Stand-in for Minecraft's ZombieAttackGoal (host API; see README).
package net.minecraft.world.entity.ai.goal;

public class ZombieAttackGoal extends net.minecraft.world.entity.ai.goal.MeleeAttackGoal {
}
