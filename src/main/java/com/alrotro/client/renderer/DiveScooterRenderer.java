package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.vehicle.HeadlightBeam;
import com.alrotro.client.vehicle.VehicleBoxModel;
import com.alrotro.client.vehicle.model.DiveScooterLayer;
import com.alrotro.diving.DiveScooterItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The dive scooter as a BlockEntityWithoutLevelRenderer: it is ONE item, so the
 * vanilla item pipeline handles every view - hand, ground entity, item frame
 * and GUI. The prop spins while the local player is using the running scooter.
 */
public class DiveScooterRenderer extends BlockEntityWithoutLevelRenderer {

	private static final ResourceLocation TEXTURE =
			AlroTro.id("textures/entity/vehicle/dive_scooter.png");

	// Grip offsets and sideways turn for the held scooter.
	private static final float GRIP_X = 0.415625F;
	private static final float GRIP_Z = 0.378125F;
	public static final float ARM_SPREAD = 0.19F;

	/**
	 * Built on the first render rather than in the constructor, then reused.
	 */
	private VehicleBoxModel model;
	/**
	 * spin is the prop's accumulated z rotation; spinTime is the player time of the previous
	 * render. This state is shared by every scooter stack this renderer draws.
	 */
	private float spin;
	private float spinTime;

	public DiveScooterRenderer() {
		super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
	}

	@Override
	public void renderByItem(ItemStack itemStack, ItemDisplayContext context, PoseStack pose,
							 MultiBufferSource buffers, int light, int overlay) {
		if (model == null) model = new VehicleBoxModel(Minecraft.getInstance().getEntityModels()
				.bakeLayer(ModModelLayers.DIVE_SCOOTER), DiveScooterLayer.PARTS);

		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// Only the exact stack the local player is using counts as running (identity compare), and
		// never in the GUI.
		boolean running = player != null && player.getUseItem() == itemStack
				&& DiveScooterItem.running(player) && context != ItemDisplayContext.GUI;
		float partial = mc.getTimer().getGameTimeDeltaPartialTick(true);
		float time = (player != null ? player.tickCount : 0) + partial;
		// The prop advances by elapsed time, not per call. A second draw in the same frame adds 0,
		// and one tick adds 1.4 rad, about 28 rad per second at 20 ticks per second.
		if (running) spin += (time - spinTime) * 1.4F;
		// Updated even while stopped, so the prop does not jump when the scooter starts again.
		spinTime = time;

		model.reset();
		model.part("prop").zRot = spin;

		pose.pushPose();
		// Move to the centre of the item's unit block space so the scale and rotations below pivot
		// about the middle.
		pose.translate(0.5F, 0.5F, 0.5F);
		switch (context) {
			case GUI, GROUND, FIXED -> {
				// Angled display pose for GUI, ground and item frames.
				float scale = context == ItemDisplayContext.GUI ? 0.78F : 0.6F;
				pose.scale(scale, scale, scale);
				pose.mulPose(Axis.XP.rotationDegrees(22.0F));
				pose.mulPose(Axis.YP.rotationDegrees(context == ItemDisplayContext.GUI ? -135.0F : 90.0F));
				pose.translate(0.0F, 0.0F, -0.05F);
			}
			case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> {
				// Turn slightly outward and move onto the hand's grip.
				boolean left = context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
				// ARM_SPREAD is in radians (0.19 rad, about 10.9 degrees) and is mirrored for the
				// left hand.
				pose.mulPose(Axis.YP.rotation(left ? -ARM_SPREAD : ARM_SPREAD));
				pose.translate(left ? GRIP_X : -GRIP_X, -0.125F, -0.253125F);
			}
			default -> {} // other views need no extra transform
		}
		model.render(pose, buffers, TEXTURE, light, -1, OverlayTexture.NO_OVERLAY,
				running || context == ItemDisplayContext.GUI);
		// Only held views draw the beam: full strength 1.0 in first person, 0.8 in third person.
		if (running && context.firstPerson()) {
			// Headlight beam from the scooter's nose.
			HeadlightBeam.render(pose, buffers,
					new Vec3(0.0, 0.0, -0.40625),
					0.0F, 12.0F, 16.0F, 1.0F);
		} else if (running && (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
				|| context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND)) {
			// Same beam in third person, slightly dimmer.
			HeadlightBeam.render(pose, buffers,
					new Vec3(0.0, 0.0, -0.40625),
					0.0F, 14.0F, 16.0F, 0.8F);
		}
		// Matches the pushPose above, so the caller's pose stack is left as it was.
		pose.popPose();
	}
}
