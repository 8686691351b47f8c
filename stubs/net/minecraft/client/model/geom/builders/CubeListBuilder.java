// Stand-in for Minecraft's CubeListBuilder (host API; see README).
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
}
