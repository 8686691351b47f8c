// Stand-in for Minecraft's PlayerSkin (host API; see README).
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only texture and model; Minecraft's record also carries the URL, cape, elytra and secure
 * fields.
 */
public record PlayerSkin(ResourceLocation texture, Model model) {
    public enum Model { SLIM, WIDE }
}
