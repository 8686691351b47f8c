// Stand-in for Minecraft's EntityRenderer (host API; see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity. The base draws nothing of its own (name tags and shadows are screen-only). */
public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) { }

    /** Culling only affects the screen, so every entity is drawn. */
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light) { }

    public abstract ResourceLocation getTextureLocation(T entity);

    /** The stand-in has no light engine, so block light is full. */
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return 15;
    }
}
