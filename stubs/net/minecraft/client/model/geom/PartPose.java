// Stand-in for Minecraft's PartPose (host API; see README).
package net.minecraft.client.model.geom;

public class PartPose {
}
