// Stand-in for Minecraft's ModelLayerLocation (host API; see README).
package net.minecraft.client.model.geom;

public final class ModelLayerLocation {
}
