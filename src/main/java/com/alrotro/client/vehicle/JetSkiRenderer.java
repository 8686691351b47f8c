/*
 * Renders the jet ski box model facing the entity's yaw, with a damage wobble, pitch and a lean
 * that are interpolated between ticks. The model is tinted with the entity's dye colour. Steering
 * also turns the handlebar and nozzle parts. All transforms happen inside one push/pop, and the
 * base renderer runs after it with the plain pose.
 */
package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.vehicle.model.JetSkiLayer;
import com.alrotro.vehicle.jetski.JetSkiEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

/**
 * Jet ski renderer: a dye-tinted box model that pitches and leans with the hull,
 * with an animated handlebar and nozzle; see {@link VehicleBoxModel}.
 */
public class JetSkiRenderer extends EntityRenderer<JetSkiEntity> {

    private static final ResourceLocation TEXTURE =
            AlroTro.id("textures/entity/vehicle/jet_ski.png");

    private final VehicleBoxModel model;

    public JetSkiRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new VehicleBoxModel(ctx.bakeLayer(ModModelLayers.JET_SKI), JetSkiLayer.PARTS);
        this.shadowRadius = 0.65F;
    }

    @Override
    public void render(JetSkiEntity entity, float yRot, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        pose.pushPose();
        // The model faces the opposite way from yaw 0, so it is turned 180° minus yaw.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - yRot));
        float hurt = entity.getHurtTime() - partialTicks;
        // For example, hurt time 5 at partial tick 0.5 gives hurt 4.5. The rocking angle sin(4.5)
        // × 4.5 × dmg / 10 swings in sign as hurt counts down, and hurtDir sets which way it
        // starts.
        float dmg = Math.max(0.0F, entity.getDamage() - partialTicks);
        if (hurt > 0.0F) {
            pose.mulPose(Axis.XP.rotationDegrees(
                    Mth.sin(hurt) * hurt * dmg / 10.0F * entity.getHurtDir()));
        }
        float lean = Mth.lerp(partialTicks, entity.steerO, entity.steer);
        float pitchDeg = Mth.lerp(partialTicks, entity.pitchO, entity.pitch);
        // Pitch and roll about a point 0.4 blocks up: the hull leans through ramps
        // and into turns.
        pose.translate(0.0F, 0.4F, 0.0F);
        pose.mulPose(Axis.XP.rotationDegrees(-pitchDeg));
        // A lean of 0.5 rolls the hull 7°.
        pose.mulPose(Axis.ZP.rotationDegrees(lean * 14.0F));
        pose.translate(0.0F, -0.4F, 0.0F);
        // The handlebar turns against the steer direction, the nozzle with it.
        model.part("handlebar").yRot = -lean * 0.45F;
        // At lean 0.5 the handlebar turns -0.225 rad and the nozzle 0.25 rad.
        model.part("nozzle").yRot = lean * 0.5F;
        int dye = entity.color().getTextureDiffuseColor();
        // The alpha is forced to 255 so the tint stays opaque whatever alpha bits the dye colour
        // has. Only its red, green and blue are kept.
        int tint = FastColor.ARGB32.color(255,
                FastColor.ARGB32.red(dye),
                FastColor.ARGB32.green(dye),
                FastColor.ARGB32.blue(dye));
        // The last argument is true only when someone is steering and fuel is above zero.
        model.render(pose, buffer, TEXTURE, light, tint,
                VehicleBoxModel.overlay(), entity.getControllingPassenger() != null
                && entity.fuel() > 0);
        // The pose is popped before the base render, so anything the base renderer draws does not
        // get the model's rotations.
        pose.popPose();
        super.render(entity, yRot, partialTicks, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(JetSkiEntity entity) {
        return TEXTURE;
    }
}
