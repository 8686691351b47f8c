// Stand-in for Minecraft's ExperienceOrb (host API; see README).
package net.minecraft.world.entity;

public class ExperienceOrb extends net.minecraft.world.entity.Entity {
}
