// Stand-in for Minecraft's PartDefinition (host API; see README).
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
