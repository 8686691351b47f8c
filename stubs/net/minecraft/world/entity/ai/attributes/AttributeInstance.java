// Stand-in for Minecraft's AttributeInstance (host API; see README).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
