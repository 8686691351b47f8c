// Stand-in for Minecraft's DimensionSpecialEffects (host API; see README).
package net.minecraft.client.renderer;

public abstract class DimensionSpecialEffects {
    public static class OverworldEffects extends net.minecraft.client.renderer.DimensionSpecialEffects { }
}
