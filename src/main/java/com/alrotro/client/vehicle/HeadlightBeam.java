/*
 * Draws headlight light as see-through cones with a custom render type. render turns the yaw into
 * direction vectors and works out the outer radius from the half-angle. It then draws two cones of
 * quads, a wide outer one and a narrower, shorter inner one. Alpha in each quad goes from the
 * start value at the origin ring to zero at the far ring.
 */
package com.alrotro.client.vehicle;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Additive cone beams for vehicle headlights.
 */
public final class HeadlightBeam {

    /**
     * Each cone is split into 20 angular segments and draws one quad per segment.
     */
    private static final int SEG = 20;
    // Additive, colour-only writes, no culling: the beam is visible from either side.
    private static final RenderType BEAM = BeamType.BEAM;

    /** Core brighter near the lens, outer shell fainter; both fade to zero at the tip. */
    public static void render(PoseStack p, MultiBufferSource buffers, Vec3 origin,
                              float yawDeg, float length, float halfDeg, float intensity) {
        VertexConsumer vc = buffers.getBuffer(BEAM);
        Matrix4f m = p.last().pose();
        float yaw = yawDeg * Mth.DEG_TO_RAD;
        // Yaw 0 points along -z, and 90° points along -x. The beam stays horizontal.
        float dx = -Mth.sin(yaw), dy = 0.0F, dz = -Mth.cos(yaw);
        float sx = -dz, sz = dx;
        // The far-end radius comes from length and half-angle. For example, length 10 and 15° give
        // 10 × tan 15° ≈ 2.68.
        float ho = length * (float) Math.tan(halfDeg * Mth.DEG_TO_RAD);
        // Outer cone: starting radius 0.22, full length and radius, and alpha 0.10 × intensity.
        cone(vc, m, origin, dx, dz, dy, sx, sz, 0.22F, ho, length, 0.10F * intensity);
        // Inner cone: starting radius 0.12, 45% of the far radius, 85% of the length, and alpha
        // 0.12 × intensity. It overlaps the outer cone, so the centre adds up brighter.
        cone(vc, m, origin, dx, dz, dy, sx, sz, 0.12F, ho * 0.45F, length * 0.85F, 0.12F * intensity);
    }

    private static void cone(VertexConsumer vc, Matrix4f m, Vec3 o, float ay, float az,
                             float sx, float sy, float sz,
                             float r0, float r1, float length, float coreAlpha) {
        float ox = (float) o.x, oy = (float) o.y, oz = (float) o.z;
        float tx = ox, ty = oy + ay * length, tz = oz + az * length;
        for (int i = 0; i < SEG; i++) {
            // Each angle step is one twentieth of a full turn, and the last step wraps around to
            // angle 0.
            float a0 = i * Mth.TWO_PI / SEG;
            float a1 = (i + 1) * Mth.TWO_PI / SEG;
            float c0 = Mth.cos(a0), s0 = Mth.sin(a0);
            float c1 = Mth.cos(a1), s1 = Mth.sin(a1);
            // Cone side wall from the origin ring to the tip ring.
            vertex(vc, m, ox + c0 * r0 + sx * s0 * r0, oy + sy * s0 * r0,
                    oz + sz * s0 * r0, coreAlpha);
            vertex(vc, m, ox + c1 * r0 + sx * s1 * r0, oy + sy * s1 * r0,
                    oz + sz * s1 * r0, coreAlpha);
            // The two far-ring vertices get alpha 0, so with additive blending each quad fades out
            // along its length.
            vertex(vc, m, tx + c1 * r1 + sx * s1 * r1, ty + sy * s1 * r1,
                    tz + sz * s1 * r1, 0.0F);
            vertex(vc, m, tx + c0 * r1 + sx * s0 * r1, ty + sy * s0 * r1,
                    tz + sz * s0 * r1, 0.0F);
        }
    }

    /**
     * Every vertex has the same warm white colour, and only alpha changes. The position-and-colour
     * format takes no light value, so the beam looks the same in the dark.
     */
    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float alpha) {
        vc.addVertex(m, x, y, z).setColor(1.0F, 0.96F, 0.84F, alpha);
    }

    private HeadlightBeam() {
    }

    /** Render type built from the vanilla lightning shader and transparency state. */
    private static final class BeamType extends RenderType {

        /**
         * The format is position plus colour as quads, in a 1536-byte buffer with no crumbling
         * overlay. Sorting on upload is on because the beam is translucent.
         */
        static final RenderType BEAM = create("hunters_almanac_headlight_beam",
                DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, false, true,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_LIGHTNING_SHADER)
                        .setWriteMaskState(COLOR_WRITE)
                        .setTransparencyState(LIGHTNING_TRANSPARENCY)
                        .setCullState(NO_CULL)
                        .createCompositeState(false));

        private BeamType(String name, VertexFormat format, VertexFormat.Mode mode,
                         int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                         Runnable setup, Runnable teardown) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, teardown);
        }
    }
}
