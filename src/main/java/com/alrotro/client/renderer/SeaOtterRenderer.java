/*
 * draws a sea otter from one of two box meshes, a floating pose and a swimming pose, each paired
 * with its own texture and group table. each frame it fills a per-slot rotation table, bakes a
 * pose for each slot about that slot's pivot, and hands those poses to the mesh.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.mesh.BoxMesh;
import com.alrotro.entity.sea.SeaOtterEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SeaOtterRenderer extends EntityRenderer<SeaOtterEntity> {

        private static final ResourceLocation TEX_FLOAT = AlroTro.id("textures/entity/sea/sea_otter_float.png");
        private static final ResourceLocation TEX_SWIM = AlroTro.id("textures/entity/sea/sea_otter_swim.png");

        private static final ResourceLocation MESH_FLOAT = AlroTro.id("meshes/sea_otter_float.bin");
        private static final ResourceLocation MESH_SWIM = AlroTro.id("meshes/sea_otter_swim.bin");

/**
 * each value names one of the seven pose slots; the float table never uses slot 4.
 */
private static final int[] GROUP_FLOAT = { 0, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 5, 5, 6, 6 };
private static final int[] GROUP_SWIM  = { 0, 1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };

/**
 * pivot of each slot in block units, indexed the same as the rotation table and poses; rotations
 * turn a part about its row here.
 */
private static final float[][] PIVOT = {
        {  0.00f, 0.00f,  0.00f },
        {  0.00f, 0.16f, -0.44f },
        {  0.00f, 0.20f,  0.42f },
        { -0.15f, 0.20f,  0.25f },
        {  0.15f, 0.20f,  0.25f },
        { -0.14f, 0.12f, -0.40f },
        {  0.14f, 0.12f, -0.40f },
};

/**
 * scratch array reused by every render call of this renderer and fully rewritten before each mesh
 * draw.
 */
private final PoseStack.Pose[] poses = new PoseStack.Pose[7];

public SeaOtterRenderer(EntityRendererProvider.Context ctx) {
    super(ctx);
    this.shadowRadius = 0.35f;
}

@Override
public ResourceLocation getTextureLocation(SeaOtterEntity e) {
    // chooses by the current floatAnim alone, while render chooses from the value interpolated
    // with the partial tick.
    return e.floatAnim > 0.5f ? TEX_FLOAT : TEX_SWIM;
}

@Override
public void render(SeaOtterEntity otter, float entityYaw, float pt, PoseStack pose,
                   MultiBufferSource buf, int packed) {
    float age = otter.tickCount + pt;
    float water = Mth.lerp(pt, otter.waterAnimO, otter.waterAnim);
    boolean floating = Mth.lerp(pt, otter.floatAnimO, otter.floatAnim) > 0.5f;

    float bodyYaw = Mth.rotLerp(pt, otter.yBodyRotO, otter.yBodyRot);
    // head yaw relative to the body, wrapped into -180..180 degrees.
    float headYaw = Mth.wrapDegrees(Mth.rotLerp(pt, otter.yHeadRotO, otter.yHeadRot) - bodyYaw);
    float pitch = Mth.lerp(pt, otter.xRotO, otter.getXRot());
    float limb = otter.walkAnimation.position(pt);
    // capped at 1 so the paddle swing stays within 1 radian.
    float limbSpeed = Math.min(otter.walkAnimation.speed(pt), 1.0f);

    pose.pushPose();
    pose.mulPose(Axis.YP.rotationDegrees(-bodyYaw));

    if (otter.deathTime > 0) {
        // rolls onto its side: deathTime 1 with pt 0 gives t 0, and t reaches 1 (90 degrees) once
        // deathTime + pt - 1 is 12.5.
        float t = Math.min(1.0f, Mth.sqrt((otter.deathTime + pt - 1.0f) / 20.0f * 1.6f));
        pose.mulPose(Axis.ZP.rotationDegrees(t * 90.0f));
    }

    if (otter.isBaby()) {
        pose.scale(0.55f, 0.55f, 0.55f);
    }

    // rows are slots, columns are x and y rotation in radians; the third column is never set.
    float[][] a = new float[7][3];
    if (floating) {
        // bobs 0.025 above and below a 0.10 lift.
        pose.translate(0.0F, 0.10F + Mth.sin(age * 0.08f) * 0.025F, 0.0F);
        a[2][0] = Mth.sin(age * 0.05f) * 0.06f;
        a[3][0] = Mth.sin(age * 0.1f) * 0.05f;
        a[5][0] = Mth.sin(age * 0.12f) * 0.18f;
        a[6][0] = -Mth.sin(age * 0.12f) * 0.18f;
        a[1][1] = Mth.sin(age * 0.07f) * 0.12f;
    } else {
        // the paddle fades out as water nears 1, where the treading motion below takes over; slots
        // 3 and 6 swing opposite to 4 and 5.
        float swim = Mth.cos(limb * 0.8f) * 1.0f * limbSpeed * (1.0f - water);
        a[3][0] = swim;
        a[6][0] = swim;
        a[4][0] = -swim;
        a[5][0] = -swim;
        if (water > 0.01f) {
            float tread = Mth.sin(age * 0.45f);
            a[5][0] += tread * 0.45f * water;
            a[6][0] -= tread * 0.45f * water;
            a[1][0] += Mth.sin(age * 0.45f - 1.0f) * 0.30f * water;
        }
        // in swim mode slot 2 follows the look pitch and the relative head yaw.
        a[2][0] = pitch * Mth.DEG_TO_RAD;
        a[2][1] = -headYaw * Mth.DEG_TO_RAD;
        a[1][1] += Mth.sin(age * 0.15f) * 0.15f;
    }

    PoseStack.Pose model = pose.last();
    for (int p = 0; p < 7; p++) {
        float[] r = a[p];
        // unrotated slots store null rather than a copied pose.
        if (r[0] == 0.0f && r[1] == 0.0f && r[2] == 0.0f) {
            poses[p] = null;
            continue;
        }
        pose.pushPose();
        float[] pv = PIVOT[p];
        // translate, rotate, translate back turns the part about its pivot instead of the origin.
        pose.translate(pv[0], pv[1], pv[2]);
        pose.mulPose(Axis.YP.rotation(r[1]));
        pose.mulPose(Axis.XP.rotation(r[0]));
        pose.translate(-pv[0], -pv[1], -pv[2]);
        // copied before the pop, which discards the pushed entry.
        poses[p] = pose.last().copy();
        pose.popPose();
    }

    // gives the red tint while hurt or dying.
    int overlay = LivingEntityRenderer.getOverlayCoords(otter, 0.0F);
    // texture, mesh and group table all switch on the same floating flag so they stay matched.
    VertexConsumer vc = buf.getBuffer(RenderType.entityCutoutNoCull(floating ? TEX_FLOAT : TEX_SWIM));
    BoxMesh mesh = BoxMesh.get(floating ? MESH_FLOAT : MESH_SWIM);
    mesh.render(model, poses, floating ? GROUP_FLOAT : GROUP_SWIM,
            0xFFFFFFFF, null, vc, packed, overlay, 0xFFFFFFFF);

    pose.popPose();
    // the base renderer is called after the pop, so whatever it draws is not yawed or rolled with
    // the body.
    super.render(otter, entityYaw, pt, pose, buf, packed);
}
    }
