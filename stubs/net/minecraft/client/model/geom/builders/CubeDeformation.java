// Stand-in for Minecraft's CubeDeformation (host API; see README).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
}
