package com.alrotro.client.trophy;

import com.alrotro.AlroTro;
import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.puppet.PuppetModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Head-only rendering of the boss models, posed to fit a trophy footprint. Only the head
 * subtree of each model is drawn, recentred on the mount point, then uniformly fitted to the
 * target size from its measured bounds.
 *
 * <p>Shared by the placed-block renderer ({@link TrophyRenderer}) and the item renderer
 * ({@link TrophyItemRenderer}). The Puppeteer is a {@link PuppetModel}, so its head subtree is
 * bounds-fitted from the solved pose instead.
 */
public final class TrophyModels {

    /** Model size for trophy items. */
    public static final float ITEM_SIZE = 0.62f;
    /** Model size for floor trophies. */
    public static final float FLOOR_SIZE = 0.98f;
    /** Model size for wall trophies. */
    public static final float WALL_SIZE = 0.9f;

    /**
     * This is a lazy cache keyed by boss. It is rebuilt whenever a different EntityModelSet
     * instance is passed in, such as after a resource reload.
     */
    private static Map<TrophyBoss, Head> heads;
    private static EntityModelSet bakedFrom;

    /** A layer-bound style head: the model's head part plus its texture pair, and its measured
     * local-space bounds (x/y/z) in model units (/16) for uniform fitting. */
    private record Head(ModelPart part, ResourceLocation tex, ResourceLocation glow,
            float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
    }

    private static Map<TrophyBoss, Head> heads(EntityModelSet models) {
        // Any models other than the last baked set trigger a full rebake of all heads.
        if (heads == null || bakedFrom != models) {
            bakedFrom = models;
            Map<TrophyBoss, Head> map = new EnumMap<>(TrophyBoss.class);
            map.put(TrophyBoss.STAR_GOLEM, head(models, ModModelLayers.STAR_GOLEM,
                    "golem/star_golem", "head"));
            map.put(TrophyBoss.KAEL, head(models, ModModelLayers.KAEL,
                    "kael/kael", "hips", "torso", "head"));
            map.put(TrophyBoss.FREISCHUTZ, head(models, ModModelLayers.FREISCHUTZ,
                    "hunter/freischutz", "hips", "torso", "head"));
            map.put(TrophyBoss.BLACK_KING, head(models, ModModelLayers.BLACK_KING,
                    "chess/king", "body"));
            map.put(TrophyBoss.LEVIATHAN, head(models, ModModelLayers.LEVIATHAN_HEAD,
                    "leviathan/head"));
            // The map is assigned only after it is completely filled, so a partly built map is
            // never cached.
            heads = map;
        }
        return heads;
    }

    /**
     * Bakes the layer, then walks the child path to the head part. getChild fails if a name in the
     * path is missing.
     */
    private static Head head(EntityModelSet models, ModelLayerLocation layer,
            String texPath, String... path) {
        ModelPart part = models.bakeLayer(layer);
        for (String p : path) part = part.getChild(p);
        // Detached, unposed part: drawn at origin, so the fit works on known local bounds.
        part.z = part.y = part.x = 0;
        part.zRot = part.yRot = part.xRot = 0;
        // The box starts inverted, so the first vertex sets it. If the subtree has no cubes, it
        // stays inverted and the extent becomes negative.
        float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE,   // x
                Float.MAX_VALUE, -Float.MAX_VALUE,          // y
                Float.MAX_VALUE, -Float.MAX_VALUE};         // z
        part.visit(new PoseStack(), (pose, dir, i, cube) -> {
            // Cube verts in model units (/16).
            for (int k = 0; k < 8; k++) {
                // The bit pattern of k selects one of the 8 corners. For example, k=5 gives (maxX,
                // minY, maxZ).
                Vector3f v = pose.pose().transformPosition(new Vector3f(
                        ((k & 1) == 0 ? cube.minX : cube.maxX) / 16f,
                        ((k & 2) == 0 ? cube.minY : cube.maxY) / 16f,
                        ((k & 4) == 0 ? cube.minZ : cube.maxZ) / 16f));
                box[0] = Math.min(box[0], v.x);
                box[1] = Math.max(box[1], v.x);
                box[2] = Math.min(box[2], v.y);
                box[3] = Math.max(box[3], v.y);
                box[4] = Math.min(box[4], v.z);
                box[5] = Math.max(box[5], v.z);
            }
        });
        return new Head(part,
                AlroTro.id("textures/entity/" + texPath + ".png"),
                AlroTro.id("textures/entity/" + texPath + "_glow.png"),
                box[0], box[1], box[2], box[3], box[4], box[5]);
    }

    /**
     * Draws {@code boss}'s head turned by {@code modelYDeg}, sized for a wall or floor trophy
     * depending on {@code wall}.
     */
    public static void render(EntityModelSet models, TrophyBoss boss, float modelYDeg, boolean wall,
            PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        render(models, boss, modelYDeg, wall, wall ? WALL_SIZE : FLOOR_SIZE,
                pose, buffers, packedLight, packedOverlay);
    }

    public static void render(EntityModelSet models, TrophyBoss boss, float modelYDeg, boolean wall,
            float size, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (boss == TrophyBoss.PUPPETEER) {
            renderPuppeteer(modelYDeg, wall, size, pose, buffers, packedLight);
            return;
        }
        Head h = heads(models).get(boss);
        // Bosses without a cached head are silently drawn as nothing.
        if (h == null) return;

        // The fit uses the largest axis. For example, a 0.5-wide head at FLOOR_SIZE 0.98 gets a
        // scale of 1.96.
        float extent = Math.max(h.maxX - h.minX, Math.max(h.maxY - h.minY, h.maxZ - h.minZ));
        float scale = size / extent;
        pose.pushPose();
        // Turn about the block center, then recentre the head: walls put it mid-height against
        // the back face, floors rest it on the ground. Y and Z are flipped into model space.
        pose.translate(0.5f, 0f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(-modelYDeg));
        // The bounds are centered on X. Because Y is negated by the scale below, offsetting by
        // +scale*maxY puts the lowest point of the head on the floor.
        pose.translate(-scale * (h.minX + h.maxX) / 2f,
                wall ? 0.5f + scale * (h.minY + h.maxY) / 2f : scale * h.maxY,
                wall ? -0.49f + scale * h.maxZ : scale * (h.minZ + h.maxZ) / 2f);
        // Flipping Y and Z converts model space, where Y is down, into world space.
        pose.scale(scale, -scale, -scale);
        h.part.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(h.tex)),
                packedLight, packedOverlay);
        // Emissive eye layer, drawn fully lit.
        h.part.render(pose, buffers.getBuffer(RenderType.eyes(h.glow)),
                net.minecraft.client.renderer.LightTexture.FULL_BRIGHT,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY);
        // The push and pop must stay paired so the caller's pose stack is restored.
        pose.popPose();
    }

    /** Draws the Puppeteer's head subtree, bounds-fitted from its solved pose. */
    private static void renderPuppeteer(float modelYDeg, boolean wall, float size,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        PuppetModel puppeteer = PuppetModel.get("puppeteer");
        // The pose is solved with a null argument, which is presumably the rest pose. The same
        // pose is used for both measuring and drawing.
        var t = puppeteer.solve(null);
        float[] box = puppeteer.subtreeBounds("head", t);
        // The X and Z bounds are negated and swapped to match the 180-degree yaw applied before
        // drawing. Y is kept as is because the scale here is positive.
        float minX = -box[1], maxX = -box[0];   // PuppetModel's flipped-pivot frame, /16
        float minY = box[2], maxY = box[3];
        float minZ = -box[5], maxZ = -box[4];
        float extent = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));
        float scale = size / extent;
        pose.pushPose();
        pose.translate(0.5f, 0f, 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(-modelYDeg));
        pose.translate(-scale * (minX + maxX) / 2f,
                wall ? 0.5f - scale * (minY + maxY) / 2f : -scale * minY,
                wall ? -0.49f - scale * minZ : -scale * (minZ + maxZ) / 2f);
        pose.scale(scale, scale, scale);
        // This turn is applied after fitting, and is why the bounds above were mirrored on X and
        // Z.
        pose.mulPose(Axis.YP.rotationDegrees(180f));
        puppeteer.draw(pose, buffers, packedLight, t, 1f, false, "head");
        pose.popPose();
    }

    private TrophyModels() {
    }
}
