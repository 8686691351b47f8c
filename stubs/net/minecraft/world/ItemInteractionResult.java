// Stand-in for Minecraft's ItemInteractionResult (host API; see README).
package net.minecraft.world;

public enum ItemInteractionResult {
    ;
}
