// Stand-in for Minecraft's ModelPart (host API; see README).
package net.minecraft.client.model.geom;

public final class ModelPart {
}
