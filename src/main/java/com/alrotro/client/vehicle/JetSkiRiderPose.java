package com.alrotro.client.vehicle;

import com.alrotro.vehicle.jetski.JetSkiEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Renders a player riding a jet ski in a leaning rider pose.
 *
 * <p>Approach (render-time only):
 * <ol>
 *   <li>Save the visibility of the player model parts and hide the whole model.</li>
 *   <li>Apply the same lean and roll transform the hull uses, so the rider
 *       follows the craft as it rocks.</li>
 *   <li>An injected layer restores the saved visibility, re-poses legs, arms
 *       and head, and draws the model itself.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class JetSkiRiderPose {
    /** Angle the rider leans over at, in degrees. */
    private static final float LEAN = 16f;
    /** Standing-leg pose radians: legs angled apart so the feet can reach the
     *  deck on either side of the hull. */
    private static final float LEG_X = -1.00f;
    private static final float LEG_Y = 0.28f;
    private static final float LEG_Z = 0.12f;
    /** Arm pose radians: driver reaches forward to the bars, passenger sits
     *  behind the driver. */
    private static final float ARM_X = -0.95f;
    private static final float ARM_Y = -0.14f;
    private static final float BACK_ARM_X = -0.6f;
    private static final float BACK_ARM_Y = -0.42f;
    /** Seat height on the deck. */
    private static final double SEAT_Y = 0.76;
    /** Where the player entity's origin sits above the jet ski entity's origin. */
    private static final double VEHICLE_ATTACH = 0.60;
    /** Hip height above the attachment point. */
    private static final double HIP = 0.75;

    /**
     * Set in onPre and cleared in onPost; the layer draws the model only for this player, so a
     * player without a matching Post stays active until the next one.
     */
    private static AbstractClientPlayer active;
    private static boolean driver;
    /**
     * One slot per entry of parts(), in the same order; there must be exactly as many slots as
     * parts returns.
     */
    private static final boolean[] saved = new boolean[12];

    @SubscribeEvent
    public static void onPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }
        if (!(player.getVehicle() instanceof JetSkiEntity ski)) {
            return;
        }
        PlayerModel<?> model = event.getRenderer().getModel();
        ModelPart[] parts = parts(model);
        for (int i = 0; i < parts.length; i++) {
            saved[i] = parts[i].visible;
        }
        // The rider layer restores the saved visibility and draws the model.
        model.setAllVisible(false);

        active = player;
        // A player at index 0 drives, and so does one missing from the list (indexOf gives -1);
        // any later seat counts as the passenger.
        driver = ski.getPassengers().indexOf(player) <= 0;

        // Carry the rider's body with the same transform the renderer applies
        // to the hull (pitch and roll), so the rider follows the craft.
        float pt = event.getPartialTick();
        PoseStack stack = event.getPoseStack();
        stack.pushPose();
        // Move into hull space: offset to the jet ski's position, yaw to the
        // hull heading, then pitch and roll about (0, 0.4).
        Vec3 offset = ski.getPosition(pt).subtract(player.getPosition(pt));
        float yaw = Mth.rotLerp(pt, ski.yRotO, ski.getYRot());
        float roll = Mth.lerp(pt, ski.steerO, ski.steer);
        float pitch = Mth.lerp(pt, ski.pitchO, ski.pitch);
        // Pivot offset along the hull: slightly forward for the driver,
        // further back for the passenger.
        double along = driver ? 0.05 : -0.6;
        // The order is fixed: offset, yaw, pitch and roll about the pivot, lean, then undo yaw and
        // offset. Swapping steps moves the rider off the hull.
        stack.translate(offset.x, offset.y, offset.z);
        stack.mulPose(Axis.YP.rotationDegrees(180f - yaw));
        stack.translate(0f, 0.4f, 0f);
        stack.mulPose(Axis.XP.rotationDegrees(-pitch));
        // Steer is scaled by 14, so a steer of 1 rolls the rider 14 degrees, matching the roll
        // noted for the hull above.
        stack.mulPose(Axis.ZP.rotationDegrees(roll * 14f));
        stack.translate(0f, -0.4f, 0f);
        // Lean the rider forward about a pivot at height 0.91.
        double pivotY = 0.91;
        // The lean pivot shifts along the hull by -along and comes back afterwards, so it tilts
        // the body without moving the pivot point.
        stack.translate(0.0, pivotY, -along);
        stack.mulPose(Axis.XP.rotationDegrees(-LEAN));
        stack.translate(0.0, -pivotY, along);
        // Undo the hull yaw and offset to get back to the player's own space.
        stack.mulPose(Axis.YP.rotationDegrees(-(180f - yaw)));
        // The pushPose above stays open through the normal render and is popped only in onPost.
        stack.translate(-offset.x, -offset.y, -offset.z);
    }

    @SubscribeEvent
    public static void onPost(RenderPlayerEvent.Post event) {
        // Only the player whose Pre set active is restored, so a Post for any other player leaves
        // the pose stack untouched.
        if (event.getEntity() != active) {
            return;
        }
        ModelPart[] parts = parts(event.getRenderer().getModel());
        for (int i = 0; i < parts.length; i++) {
            parts[i].visible = saved[i];
        }
        active = null;
        // This pop pairs with the push in onPre; both run only for a rider.
        event.getPoseStack().popPose();
    }

    private static ModelPart[] parts(PlayerModel<?> model) {
        // The order here is the index into saved; onPre, onPost and the layer all depend on it.
        return new ModelPart[]{model.head, model.hat, model.body, model.jacket,
                model.rightArm, model.leftArm, model.rightSleeve, model.leftSleeve,
                model.rightLeg, model.leftLeg, model.rightPants, model.leftPants};
    }

    /** Inserts {@link RiderLayer} as the first layer of the given renderer. */
    public static void install(LivingEntityRenderer renderer) {
        try {
            // Reads the renderer's private layer list by field name; if lookup or access fails,
            // the warning below is logged and riders still render hidden.
            Field f = LivingEntityRenderer.class.getDeclaredField("layers");
            f.setAccessible(true);
            @SuppressWarnings({"rawtypes", "unchecked"})
            List layers = (List) f.get(renderer);
            // Index 0 makes this layer run before every other layer, so the model becomes visible
            // again before armour and similar layers draw.
            layers.add(0, new RiderLayer((RenderLayerParent) renderer));
        } catch (RuntimeException | ReflectiveOperationException e) {
            LogUtils.getLogger().warn("jet ski rider layer not installed: {}", e.toString());
        }
    }

    private JetSkiRiderPose() {}

    /**
     * Draws the riding player in the rider pose. Added ahead of every layer on
     * the player renderer; it only acts on the player currently being drawn
     * as a rider. The lean transform itself was applied in {@link #onPre}.
     */
    static final class RiderLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        RiderLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack stack, MultiBufferSource source, int light, AbstractClientPlayer player,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            // Every player drawn by this renderer reaches this layer; only the current rider is
            // drawn here.
            if (player != active) {
                return;
            }
            PlayerModel<?> model = getParentModel();
            ModelPart[] parts = JetSkiRiderPose.parts(model);
            for (int i = 0; i < parts.length; i++) {
                parts[i].visible = saved[i];
            }
            // Re-pose the legs here: vanilla's walk animation runs between
            // onPre and the layers and would otherwise swing them.
            model.rightLeg.setRotation(LEG_X, LEG_Y, LEG_Z);
            model.leftLeg.setRotation(LEG_X, -LEG_Y, -LEG_Z);

            // Forward reach at the bars for the driver; a different arm pose
            // for the passenger.
            float armX = driver ? ARM_X : BACK_ARM_X;
            float armY = driver ? ARM_Y : BACK_ARM_Y;
            model.rightArm.setRotation(armX, armY, 0f);
            model.leftArm.setRotation(armX, -armY, 0f);
            // Tilt the head back by the lean angle (16 degrees in radians).
            model.head.xRot -= LEAN * Mth.DEG_TO_RAD;
            // Outer layer parts must mirror the current pose.
            model.hat.copyFrom(model.head);
            model.rightPants.copyFrom(model.rightLeg);
            model.leftPants.copyFrom(model.leftLeg);
            model.rightSleeve.copyFrom(model.rightArm);
            model.leftSleeve.copyFrom(model.leftArm);
            model.jacket.copyFrom(model.body);

            // An invisible rider keeps its restored visibility but gets no model drawn.
            if (!player.isInvisible()) {
                model.renderToBuffer(stack, source.getBuffer(RenderType.entityTranslucent(player.getSkin().texture())),
                        light, LivingEntityRenderer.getOverlayCoords(player, 0f), -1);
            }
        }
    }
}
