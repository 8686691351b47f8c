// Stand-in for Minecraft's ModelLayers (host API; see README).
package net.minecraft.client.model.geom;

public class ModelLayers {
}
