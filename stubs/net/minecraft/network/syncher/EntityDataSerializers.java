// Stand-in for Minecraft's EntityDataSerializers (host API; see README).
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
