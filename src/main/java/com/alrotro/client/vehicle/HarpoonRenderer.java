/*
 * Draws the harpoon dart through the shared box-model renderer, then a rope from the dart back to
 * the harpoon mount of its submarine. The rope is two crossed leash-style strips. Each strip
 * follows a parabola whose sag grows with the rope's length and gets smaller once the dart is
 * stuck.
 */
package com.alrotro.client.vehicle;

import com.alrotro.client.ModModelLayers;
import com.alrotro.client.vehicle.model.HarpoonLayer;
import com.alrotro.vehicle.sub.SubmarineEntity;
import com.alrotro.vehicle.weapon.HarpoonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** A small dart-box riding a sagging tether back to the submarine's harpoon mount. */
public class HarpoonRenderer extends ProjectileBoxRenderer<HarpoonEntity> {

    /**
     * Each strip has 24 segments, which gives 25 vertex pairs.
     */
    private static final int SEG = 24;
    private static final float W = 0.035F; // half line width

    public HarpoonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, ModModelLayers.HARPOON, HarpoonLayer.PARTS, "harpoon");
    }

    /**
     * Always true, so the rope is still drawn when the dart itself is outside the view frustum but
     * the rope crosses the screen.
     */
    @Override
    public boolean shouldRender(HarpoonEntity e, Frustum f, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void render(HarpoonEntity e, float yaw, float pt, PoseStack p,
                       MultiBufferSource buffers, int light) {
        super.render(e, yaw, pt, p, buffers, light);
        // The rope is drawn only when the harpoon's owner is a submarine. Otherwise only the dart
        // is drawn.
        if (!(e.sub() instanceof SubmarineEntity sub)) return;
        Vec3 from = e.getPosition(pt);
        // The mount offset from the layout is moved into world space at the submarine's position
        // and yaw, both interpolated by the partial tick, so the rope end follows the hull
        // smoothly between ticks.
        Vec3 to = sub.toWorld(sub.layout().harpoon(), sub.getPosition(pt),
                Mth.rotLerp(pt, sub.yRotO, sub.getYRot()));
        // Vertices are given relative to the dart's own pose, so the rope runs from the local
        // origin along d.
        Vec3 d = to.subtract(from);
        VertexConsumer vc = buffers.getBuffer(RenderType.leash());
        Matrix4f m = p.last().pose();
        // For example, a 20-block rope sags by 0.8. Ropes of 30 blocks or more are capped at 1.2.
        // A stuck dart keeps only 30% of the sag, so 0.8 becomes 0.24.
        float sag = Math.min(1.2F, (float) d.length() * 0.04F) * (e.stuck() ? 0.3F : 1F);
        strip(vc, m, d, sag, W, 0, light); // horizontal face
        strip(vc, m, d, sag, 0, W, light); // vertical face
    }

    private static void strip(VertexConsumer vc, Matrix4f m, Vec3 d, float sag,
                              float half, float yHalf, int light) {
        // The width direction is d turned 90° in the horizontal plane.
        float px = (float) -d.z;
        float pz = (float) d.x;
        float pl = Mth.sqrt(px * px + pz * pz);
        // A rope that is almost vertical has no horizontal perpendicular, so the width falls back
        // to the x axis and no division by zero happens.
        if (pl < 1e-4F) {
            pl = 1;
            px = 1;
            pz = 0;
        }
        float x = px / pl * half, z = pz / pl * half;
        for (int i = 0; i <= SEG; i++) {
            float t = i / (float) SEG;
            float cx = (float) d.x * t;
            // 4t(1 - t) is 0 at both ends and 1 at t = 0.5, so the midpoint drops by exactly sag.
            float cy = (float) d.y * t - sag * 4F * t * (1F - t);
            float cz = (float) d.z * t;
            // The shade alternates between even and odd vertices, which gives a banded rope. A
            // shade of 0.55 gives the colour (0.441, 0.355, 0.237).
            float shade = (i % 2 == 0) ? 0.55F : 0.42F;
            // Each step adds one vertex pair on either side of the centre line, which continues
            // the strip. The 0.08 lift applies to the whole rope.
            vc.addVertex(m, cx - x, cy - yHalf + 0.08F, cz - z)
                    .setColor(0.10F + 0.62F * shade, 0.08F + 0.50F * shade, 0.05F + 0.34F * shade, 1F)
                    .setLight(light);
            vc.addVertex(m, cx + x, cy + yHalf + 0.08F, cz + z)
                    .setColor(0.10F + 0.62F * shade, 0.08F + 0.50F * shade, 0.05F + 0.34F * shade, 1F)
                    .setLight(light);
        }
    }
}
