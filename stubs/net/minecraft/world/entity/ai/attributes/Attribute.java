// Stand-in for Minecraft's Attribute (host API; see README).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
