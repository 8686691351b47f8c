// Stand-in for Minecraft's LivingEntityRenderer (host API; see README).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Poses a model from the entity, draws it, then runs the layers in order. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    // Read by name through reflection (JetSkiRiderPose), so the name stays "layers".
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light) {
        pose.pushPose();
        // Sets no riding or young flags on the model here, while Minecraft's sets both.
        model.attackTime = entity.getAttackAnim(partialTick);
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - bodyRot;
        float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float age = entity.tickCount + partialTick;
        pose.mulPose(Axis.YP.rotationDegrees(180f - bodyRot));
        if (entity.deathTime > 0) {
            float fall = Math.min(1f, Mth.sqrt((entity.deathTime + partialTick - 1f) / 20f * 1.6f));
            pose.mulPose(Axis.ZP.rotationDegrees(fall * getFlipDegrees(entity)));
        }
        // Model space has y down and its origin 1.5 blocks up (24 pixels).
        pose.scale(-1f, -1f, 1f);
        scale(entity, pose, partialTick);
        pose.translate(0f, -1.501f, 0f);
        float limbSwing = entity.walkAnimation.position(partialTick);
        float limbSwingAmount = Math.min(entity.walkAnimation.speed(partialTick), 1f);
        model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        model.setupAnim(entity, limbSwing, limbSwingAmount, age, headYaw, headPitch);
        // Never asks for translucent here, while Minecraft draws an invisible entity translucent
        // when the viewer can still see it.
        RenderType type = getRenderType(entity, !entity.isInvisible(), false, false);
        if (type != null) {
            model.renderToBuffer(pose, buffers.getBuffer(type), light, getOverlayCoords(entity, 0f), -1);
        }
        // Layers run even for spectators here, while Minecraft skips them.
        for (RenderLayer<T, M> layer : layers) {
            layer.render(pose, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, age, headYaw, headPitch);
        }
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, light);
    }

    /** The model's type for a visible body, a translucent one when asked, none otherwise. */
    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        if (translucent) return RenderType.entityTranslucent(texture);
        return bodyVisible ? model.renderType(texture) : null;
    }

    /** Red tint while hurt or dying, white flash by progress. */
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress),
                OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
    }

    protected void scale(T entity, PoseStack pose, float partialTick) { }

    /** How far a dying entity tips over, in degrees. */
    protected float getFlipDegrees(T entity) {
        return 90f;
    }
}
