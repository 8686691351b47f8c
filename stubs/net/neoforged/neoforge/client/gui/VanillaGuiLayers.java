// Stand-in for NeoForge's VanillaGuiLayers (host API; see README).
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

// Ids of the vanilla HUD layers that mod layers are placed around.
public final class VanillaGuiLayers {
    public static final ResourceLocation CAMERA_OVERLAYS = ResourceLocation.withDefaultNamespace("camera_overlays");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation AIR_LEVEL = ResourceLocation.withDefaultNamespace("air_level");
}
