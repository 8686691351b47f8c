// Stand-in for Mojang's RenderSystem (host API; see README).
package com.mojang.blaze3d.systems;

/** Render state; the stand-in draws nothing. */
public class RenderSystem {
    public static void setShaderColor(float r, float g, float b, float a) { }
}
