// Stand-in for Minecraft's LayerDefinition (host API; see README).
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
