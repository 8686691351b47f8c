/*
 * Renders a long segmented creature from the entity's joint positions rather than one rigid model:
 * the head goes on joint 0 using the entity's interpolated yaw and pitch, sixteen body segments go
 * on joints 0 to 15 each aimed away from the joint behind it, fin pairs ride on three of them, and
 * the tail sits on joint 16. Every part goes through draw, which renders it twice, once lit with
 * its base texture and once fullbright with its glow texture. Both joint arrays must hold at least
 * 17 entries, and animated ModelPart angles are written on the shared baked parts right before
 * each draw.
 */
package com.alrotro.client.leviathan;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.entity.leviathan.LeviathanEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the Leviathan by walking its joint chain: each segment is placed at its joint,
 * oriented along the direction to the next joint, and scaled by its width relative to the head.
 * Lerps joint positions + jaw angle between ticks for smooth motion.
 */
public class LeviathanRenderer extends EntityRenderer<LeviathanEntity> {

    private static final float UNIT = 2.0F; // base scale applied to every part.

    private final ModelPart head;
    private final ModelPart segment;
    private final ModelPart broken;
    private final ModelPart fins;
    private final ModelPart tail;

    /**
     * Indexed by the texIdx passed to draw: 0 head, 1 segment, 2 broken segment, 3 fins, 4 tail,
     * in the order of the names array in the constructor.
     */
    private final ResourceLocation[] tex = new ResourceLocation[5];
    /** _glow companions, drawn again in a fullbright emissive pass. */
    private final ResourceLocation[] glow = new ResourceLocation[5];

    public LeviathanRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.head = ctx.bakeLayer(ModModelLayers.LEVIATHAN_HEAD);
        this.segment = ctx.bakeLayer(ModModelLayers.LEVIATHAN_SEGMENT);
        this.broken = ctx.bakeLayer(ModModelLayers.LEVIATHAN_SEGMENT_BROKEN);
        this.fins = ctx.bakeLayer(ModModelLayers.LEVIATHAN_FINS);
        this.tail = ctx.bakeLayer(ModModelLayers.LEVIATHAN_TAIL);
        String[] n = {"head", "segment", "segment_broken", "fins", "tail"};
        for (int i = 0; i < 5; i++) {
            tex[i] = AlroTro.id("textures/entity/leviathan/" + n[i] + ".png");
            glow[i] = AlroTro.id("textures/entity/leviathan/" + n[i] + "_glow.png");
        }
        this.shadowRadius = 0;
    }

    @Override
    public boolean shouldRender(LeviathanEntity entity, Frustum f,
                                double x, double y, double z) {
        return true; // long body spread over many joints — never frustum-cull it
    }

    @Override
    public void render(LeviathanEntity entity, float yaw, float partial, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // With no joint positions yet there is nowhere to place any part, so nothing is drawn.
        if (entity.joints[0] == null) return;

        // Part positions are made relative to this interpolated entity position because the pose
        // stack handed to render is already translated there.
        Vec3 origin = entity.getPosition(partial);
        int hurtOverlay = OverlayTexture.pack(OverlayTexture.u(0), OverlayTexture.v(entity.hurtTime > 0));

        float bodyYaw = Mth.rotLerp(partial, entity.yRotO, entity.getYRot());
        float bodyPitch = Mth.lerp(partial, entity.xRotO, entity.getXRot());

        // joint 0 carries the head (with jaw), oriented by the entity's own yaw and pitch.
        Vec3 p0 = lerp(entity.jointsO[0], entity.joints[0], partial);
        float time = entity.tickCount + partial;
        // The jaw and head fins belong to the shared baked model, so their angles must be written
        // every frame before draw or the previous frame's values would remain.
        head.getChild("head").getChild("jaw").xRot = Mth.lerp(partial, entity.jawO, entity.jaw);
        ModelPart h = head.getChild("head");
        h.getChild("fin_l").zRot = 0.0F + Mth.sin(time * 0.12F) * 0.18F;
        h.getChild("fin_r").zRot = -Mth.sin(time * 0.12F) * 0.18F;
        // The roll argument doubles as a death spin of 1.5 degrees per death tick, for example 30
        // degrees at tick 20.
        draw(poseStack, buffer, head, 0, p0.subtract(origin), bodyYaw, bodyPitch, 1.0F,
                lightAt(entity, p0), hurtOverlay, entity.deathTime > 0 ? entity.deathTime * 1.5F : 0.0F);

        // Link i joins joint i to joint i + 1, and its segment is drawn at joint i.
        for (int i = 0; i < 16; i++) {
            Vec3 a = lerp(entity.jointsO[i], entity.joints[i], partial);
            Vec3 b = lerp(entity.jointsO[i + 1], entity.joints[i + 1], partial);
            // dir points from the next joint back toward this one; atan2(-x, z) turns it into yaw
            // degrees and the vertical over horizontal angle into pitch.
            Vec3 dir = a.subtract(b);
            float segYaw = (float) (Mth.atan2(-dir.x, dir.z) * 180.0 / Mth.PI);
            float segPitch = (float) (-Mth.atan2(dir.y, dir.horizontalDistance()) * 180.0 / Mth.PI);
            // Segments follow the body width profile relative to the head; draw applies this scale
            // only to x and y, so segment length stays at UNIT.
            float scale = LeviathanEntity.WIDTHS[i] / LeviathanEntity.WIDTHS[0];
            // Broken segments use the cracked model and texture.
            boolean isBroken = entity.isBroken(i);
            int idx = isBroken ? 2 : 1;
            ModelPart m = isBroken ? broken : segment;
            // Light is sampled at the midpoint between the two joints, the middle of the segment's
            // span.
            int seamLight = lightAt(entity, a.add(b).scale(0.5));
            float wiggle = Mth.sin(time * 0.08F - i * 0.5F) * 3.0F; // sinusoid swim
            draw(poseStack, buffer, m, idx, a.subtract(origin), segYaw, segPitch, scale,
                    seamLight, hurtOverlay, wiggle);
            // One fins model serves all three links, so its fin angles are reset before each of
            // these draws, with i added to the phase so the three pairs flap out of step.
            if (i == 2 || i == 6 || i == 10) {
                ModelPart body = fins.getChild("body");
                body.getChild("fin_l").zRot = Mth.sin(time * 0.15F + i) * 0.25F;
                body.getChild("fin_r").zRot = -Mth.sin(time * 0.15F + i) * 0.25F;
                draw(poseStack, buffer, fins, 3, a.subtract(origin), segYaw, segPitch, scale,
                        seamLight, hurtOverlay, wiggle);
            }
        }

        // Tail sits on the last joint, aimed along the last link, with an extra sway.
        Vec3 tailPos = lerp(entity.jointsO[16],
                entity.joints[16], partial);
        // Direction from the tail joint toward joint 15 aims the tail back along the last link.
        Vec3 tailDir = lerp(entity.jointsO[15],
                entity.joints[15], partial).subtract(tailPos);
        // The sine term adds a sway of up to 12 degrees to each side on top of that heading.
        float tailYaw = (float) (Mth.atan2(-tailDir.x, tailDir.z) * 180.0 / Mth.PI)
                + Mth.sin(time * 0.2F) * 12.0F;
        float tailRoll = (float) (-Mth.atan2(tailDir.y, tailDir.horizontalDistance()) * 180.0 / Mth.PI);
        draw(poseStack, buffer, tail, 4, tailPos.subtract(origin), tailYaw, tailRoll, 1.0F,
                lightAt(entity, tailPos), hurtOverlay, 0.0F);
        // The base call comes after the body is fully drawn and adds the standard extras such as
        // the name tag.
        super.render(entity, yaw, partial, poseStack, buffer, packedLight);
    }

    /** One part at its joint: translate → yaw → pitch → optional wiggle roll → scale. */
    private void draw(PoseStack ps, MultiBufferSource buf, ModelPart part, int texIdx, Vec3 localPos,
                      float yaw, float pitch, float scale, int light, int overlay, float roll) {
        ps.pushPose();
        ps.translate(localPos.x, localPos.y, localPos.z);
        // Uses the same 180 minus yaw convention as vanilla living-entity rendering to turn the
        // model's default facing onto the heading.
        ps.mulPose(Axis.YP.rotationDegrees(180.0F - yaw));
        ps.mulPose(Axis.XP.rotationDegrees(-pitch));
        if (roll != 0.0F) ps.mulPose(Axis.ZP.rotationDegrees(roll));
        ps.scale(UNIT * scale, UNIT * scale, UNIT);
        // Flips x and y as vanilla entity renderers do, since model-part geometry is built with y
        // pointing down.
        ps.scale(-1.0F, -1.0F, 1.0F);
        part.render(ps, buf.getBuffer(RenderType.entityCutoutNoCull(tex[texIdx])), light, overlay);
        // Emissive pass: the _glow texture re-drawn fullbright.
        part.render(ps, buf.getBuffer(RenderType.eyes(glow[texIdx])),
                0xF000F0, OverlayTexture.NO_OVERLAY);
        // Popping restores the stack so the next part starts again from the entity origin.
        ps.popPose();
    }

    private static Vec3 lerp(Vec3 prev, Vec3 cur, float partial) {
        // A null previous position, as before one has been stored, falls back to the current
        // position with no interpolation.
        return prev == null ? cur : prev.lerp(cur, partial);
    }

    private static int lightAt(LeviathanEntity entity, Vec3 pos) {
        // Reads block and sky light at the block containing pos, so each part is lit where it sits
        // rather than by the single packedLight passed to render.
        return LevelRenderer.getLightColor(entity.level(), BlockPos.containing(pos));
    }

    @Override
    public ResourceLocation getTextureLocation(LeviathanEntity entity) {
        // Only the head texture is reported here; draw picks its own texture for each part.
        return tex[0];
    }
}
