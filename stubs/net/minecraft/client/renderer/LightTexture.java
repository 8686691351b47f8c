// Stand-in for Minecraft's LightTexture (host API; see README).
package net.minecraft.client.renderer;

public class LightTexture {
}
