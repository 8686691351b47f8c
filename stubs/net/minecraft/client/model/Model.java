// Stand-in for Minecraft's Model (host API; see README).
package net.minecraft.client.model;

public abstract class Model {
}
