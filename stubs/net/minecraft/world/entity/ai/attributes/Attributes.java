// Stand-in for Minecraft's Attributes (host API; see README).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
