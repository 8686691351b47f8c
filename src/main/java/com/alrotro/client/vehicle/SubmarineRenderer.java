package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.vehicle.sub.SubmarineEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Submarine hull: a {@link VehicleBoxModel} turned by yaw and pitched about half the hull height,
 * with a spinning prop, rudder, dive planes, hatch and a headlight beam.
 */
public class SubmarineRenderer<T extends SubmarineEntity> extends EntityRenderer<T> {

    private final VehicleBoxModel model;
    private final ResourceLocation texture;

    public SubmarineRenderer(EntityRendererProvider.Context ctx, ModelLayerLocation layer, String[] parts,
                             String textureName, float size) {
        super(ctx);
        this.model = new VehicleBoxModel(ctx.bakeLayer(layer), parts);
        this.texture = AlroTro.id("textures/entity/vehicle/" + textureName + ".png");
        // The shadow radius matches the given hull size.
        this.shadowRadius = size;
    }

    @Override
    public void render(T sub, float yRot, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        // Turned by 180 - yaw, pose -z is the bow and a layout point (x, y, z) sits at (x, y, -z).
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - yRot));
        float mid = (float) sub.layout().height() * 0.5F;
        // Positive pitch puts the bow down, about the hull's mid height like SubmarineEntity.tilt.
        pose.translate(0.0F, mid, 0.0F);
        // Negated because a positive X turn lifts the −z bow. Interpolates between ticks.
        pose.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(pt, sub.xRotO, sub.getXRot())));
        pose.translate(0.0F, -mid, 0.0F);
        // Only some parts are set below. Resetting clears last frame's angles from the rest.
        model.reset();
        model.part("prop").zRot = Mth.lerp(pt, sub.propSpinO, sub.propSpin);
        model.part("rudder").yRot = Mth.lerp(pt, sub.rudderO, sub.rudder);
        model.part("planes").xRot = Mth.lerp(pt, sub.planesO, sub.planes);
        // 0 is open, 1 closed: the lid swings over its hinge by the full close angle.
        model.part("hatch").xRot = Mth.lerp(pt, sub.hatchO, sub.hatch) * sub.hatchCloseAngle() * Mth.DEG_TO_RAD;
        model.render(pose, buffers, texture, light, -1, VehicleBoxModel.overlay(), sub.powered());
        // The beam shows only while the sub has power and the lights are on.
        if (sub.powered() && sub.headlightsOn()) {
            // The beam runs along the pose's -z with yaw 0, tipped 8 degrees below the hull.
            Vec3 lamp = sub.layout().headlight();
            // z is negated to match the −z bow.
            pose.translate(lamp.x, lamp.y, -lamp.z);
            pose.mulPose(Axis.XP.rotationDegrees(-8.0F));
            HeadlightBeam.render(pose, buffers, Vec3.ZERO, 0.0F, 28.0F, 16.0F, 1.0F);
        }
        // Popped before super.render, so the name tag is not pitched or yawed with the hull.
        pose.popPose();
        super.render(sub, yRot, pt, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(T sub) {
        return texture;
    }
}
