// Stand-in for Minecraft's ItemDisplayContext (host API; see README).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    ;
}
