// Stand-in for Minecraft's TextureAtlasSprite (host API; see README).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One named image on a texture atlas. */
public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }
}
