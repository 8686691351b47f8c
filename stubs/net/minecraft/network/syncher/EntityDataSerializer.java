// Stand-in for Minecraft's EntityDataSerializer (host API; see README).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
