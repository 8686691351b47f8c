// Stand-in for Minecraft's EntityModelSet (host API; see README).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
