package com.alrotro.client.vehicle;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A vehicle box mesh drawn part by part: "glass" is translucent, "lit" can be full-bright, the
 * rest are cutout and take the tint. Parts are the named children of the layer's "root".
 */
public class VehicleBoxModel {

    private final Map<String, ModelPart> parts = new LinkedHashMap<>();

    /**
     * Each name must be a child of the baked "root", or getChild throws here. The map keeps the
     * order of partNames, which is also the draw order.
     */
    public VehicleBoxModel(ModelPart bakedRoot, String[] partNames) {
        ModelPart root = bakedRoot.getChild("root");
        for (String name : partNames) parts.put(name, root.getChild(name));
    }

    public static int overlay() {
        return OverlayTexture.NO_OVERLAY;
    }

    /**
     * Null for a name that was not passed to the constructor.
     */
    public ModelPart part(String name) {
        return parts.get(name);
    }

    public boolean has(String name) {
        return parts.containsKey(name);
    }

    /** Puts every part (and its children) back to its baked pose. */
    public void reset() {
        for (ModelPart part : parts.values()) part.getAllParts().forEach(ModelPart::resetPose);
    }

    /** Projectiles have no power state, so a lit part always glows. */
    public void render(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, int light, int color,
                       int overlay) {
        render(pose, buffers, texture, light, color, overlay, true);
    }

    public void render(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, int light, int color,
                       int overlay, boolean lit) {
        pose.pushPose();
        // Layer space is y-down with the root pivot 24 px up; drawing the root's children under a
        // half-turn about z puts that pivot at the pose origin with y up and z kept.
        pose.scale(-1.0F, -1.0F, 1.0F);
        // Parts draw in map order. A translucent part only blends over what is already drawn
        // before it.
        parts.forEach((name, part) -> {
            boolean glass = name.equals("glass"), lamp = name.equals("lit");
            // Glass and lamp take -1, opaque white, so the tint never colours them. Every other
            // part takes the caller's colour.
            part.render(pose, buffers.getBuffer(glass ? RenderType.entityTranslucent(texture)
                            : RenderType.entityCutoutNoCull(texture)),
                    lamp && lit ? LightTexture.FULL_BRIGHT : light, overlay, glass || lamp ? -1 : color);
        });
        pose.popPose();
    }
}
