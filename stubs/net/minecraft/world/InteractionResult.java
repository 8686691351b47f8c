// Stand-in for Minecraft's InteractionResult (host API; see README).
package net.minecraft.world;

public enum InteractionResult {
    ;
}
