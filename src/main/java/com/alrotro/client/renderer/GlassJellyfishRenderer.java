/*
 * Draws the glass jellyfish from a binary box mesh rather than a baked model, animating it each
 * frame by deforming vertices. A time value offset by entity id keeps individuals out of step. A
 * clipped sine pulse contracts the bell above RIM, while the tentacles below RIM sway more with
 * depth. One deform and one pose feed two mesh passes, an emissive one and a translucent one. A
 * dying jellyfish tips over on Z.
 */
package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.mesh.BoxMesh;
import com.alrotro.entity.sea.GlassJellyfishEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class GlassJellyfishRenderer extends EntityRenderer<GlassJellyfishEntity> {

	private static final ResourceLocation TEX = AlroTro.id("textures/entity/sea/glass_jellyfish.png");
	private static final ResourceLocation MESH = AlroTro.id("meshes/glass_jellyfish.bin");

	private static final float RIM = -0.12F; // mesh-space y dividing the bell from the tentacles
	private static final float SCALE = 0.8F;

	public GlassJellyfishRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.shadowRadius = 0.0F;
	}

	@Override
	public ResourceLocation getTextureLocation(GlassJellyfishEntity entity) {
		return TEX;
	}

	@Override
	public void render(GlassJellyfishEntity entity, float entityYaw, float partialTick,
					   PoseStack pose, MultiBufferSource buffers, int packedLight) {
		// The id term shifts each entity's phase by up to 96 × 3.1 = 297.6 ticks, so neighbours do
		// not pulse in step.
		float t = entity.tickCount + partialTick + (entity.getId() % 97) * 3.1F;
		float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		// Pulse = active contraction, only the positive half of the sine.
		float pulse = Math.max(0.0F, Mth.sin(t * 0.17453294F));

		pose.pushPose();
		pose.translate(0.0F, 0.9F, 0.0F);
		pose.mulPose(Axis.YP.rotationDegrees(-bodyYaw));
		pose.scale(SCALE, SCALE, SCALE);
		if (entity.deathTime > 0) {
			// Tilt grows linearly over the first 20 death ticks, so deathTime 10 gives 35 degrees,
			// then holds at 70.
			pose.mulPose(Axis.ZP.rotationDegrees(Math.min(1.0F, (entity.deathTime + partialTick) / 20.0F) * 70.0F));
		}

		// A contracting bell narrows and stretches upward.
		float scaleXZ = 1.0F - 0.10F * pulse;
		// At full pulse 1 the bell is 0.9 wide and 1.06 tall; during the clipped half of the sine
		// the pulse is 0, both factors are 1, and the bell rests.
		float scaleY = 1.0F + 0.06F * pulse;
		BoxMesh.Deform deform = (partIndex, v) -> {
			if (v.y > RIM) {
				// down weights the narrowing: 1.0 at the rim, falling to 0.4 for vertices 0.9 or
				// more above it. At pulse 1 a rim vertex gets k = 0.9 and a top vertex gets k = 1
				// - 0.1 × 0.4 = 0.96.
				float down = 0.4F + 0.6F * (1.0F - Math.min(1.0F, (v.y - RIM) / 0.9F));
				float k = 1.0F + (scaleXZ - 1.0F) * down;
				v.x *= k;
				v.z *= k;
				// Y is stretched about the rim, so rim vertices stay fixed and the bell stays
				// joined to the tentacles.
				v.y = RIM + (v.y - RIM) * scaleY;
			} else {
				// Tentacles sway, more the further they hang below the rim.
				float depth = RIM - v.y;
				// Sway amplitude is 7% of depth, for example 0.07 at depth 1; the z line uses the
				// x that was just shifted.
				float trail = depth * 0.07F;
				v.x += Mth.sin(t * 0.09F + depth * 1.7F + v.z * 2.0F) * trail;
				v.z += Mth.cos(t * 0.08F + depth * 1.5F + v.x * 2.0F) * trail;
				// The pulse lifts tentacles by at most 0.05, with the factor capped once depth
				// reaches 1.
				v.y += pulse * 0.05F * Math.min(1.0F, depth);
			}
		};
		BoxMesh mesh = BoxMesh.get(MESH);
		PoseStack.Pose cube = pose.last();
		// These overlay coordinates carry the hurt and death tint; only the translucent pass uses
		// them, while the emissive pass uses NO_OVERLAY.
		int overlay = LivingEntityRenderer.getOverlayCoords(entity, 0.0F);
		// Layer 1: emissive texels glow at any light level - fullbright on purpose.
		mesh.render(cube, null, null, 1, deform,
				buffers.getBuffer(RenderType.eyes(TEX)), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
		// Layer 2: translucent body, lit at least to block light 5.
		VertexConsumer ghostBuf = buffers.getBuffer(RenderType.entityTranslucent(TEX));
		mesh.render(cube, null, null, 2, deform, ghostBuf,
				Math.max(packedLight, LightTexture.pack(5, 0)), overlay, -1);
		pose.popPose();
		// The base renderer adds only extras such as the name tag.
		super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
	}
}
