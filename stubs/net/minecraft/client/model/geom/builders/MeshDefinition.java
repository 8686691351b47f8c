// Stand-in for Minecraft's MeshDefinition (host API; see README).
package net.minecraft.client.model.geom.builders;

public class MeshDefinition {
}
