// Stand-in for Minecraft's ContainerListener (host API; see README).
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
