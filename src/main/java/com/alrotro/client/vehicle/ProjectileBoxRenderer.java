/*
 * Draws a projectile as a box model that points along its flight. The constructor bakes the model
 * layer and builds the texture path from the given name. Each render lifts to mid-height, turns by
 * interpolated yaw and pitch, sets the optional prop angle, draws, and restores the pose before
 * the base renderer runs.
 */
package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * Generic renderer for a projectile drawn with a {@link VehicleBoxModel};
 * orientation follows the projectile's flight (yaw + pitch).
 *
 * <p>Optional model parts:
 * <ul>
 *   <li>{@code prop} — spins about its local Z axis (rotor / fan blades).</li>
 * </ul>
 */
public class ProjectileBoxRenderer<T extends Projectile> extends EntityRenderer<T> {
    protected final VehicleBoxModel model;
    protected final ResourceLocation texture;

    public ProjectileBoxRenderer(EntityRendererProvider.Context ctx, ModelLayerLocation layer, String[] parts, String texture) {
        super(ctx);
        this.model = new VehicleBoxModel(ctx.bakeLayer(layer), parts);
        this.texture = AlroTro.id("textures/entity/vehicle/" + texture + ".png");
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        // Raising the origin to half the bounding-box height makes the yaw and pitch below turn
        // the model about its middle rather than its base.
        pose.translate(0, entity.getBbHeight() * 0.5, 0);
        // rotLerp interpolates across the wrap, so yaw going from 359 to 1 passes through 0
        // instead of sweeping backwards.
        pose.mulPose(Axis.YP.rotationDegrees(-Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot())));
        pose.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTicks, entity.xRotO, entity.getXRot())));
        if (model.has("prop")) {
            // The angle is set absolutely from age, at 0.8 radians per tick, so it never
            // accumulates; at tick 10 it is 8 radians.
            model.part("prop").zRot = (entity.tickCount + partialTicks) * 0.8f;
        }
        model.render(pose, buffers, texture, light, -1, VehicleBoxModel.overlay());
        // Popping before super.render keeps the flight rotation off whatever the base renderer
        // draws.
        pose.popPose();
        super.render(entity, entityYaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return texture;
    }
}
