package com.alrotro.client.renderer;

import com.alrotro.AlroTro;
import com.alrotro.client.ModModelLayers;
import com.alrotro.client.MusketAnimator;
import com.alrotro.client.MusketClient;
import com.alrotro.client.model.MusketModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * rendering of the musket weapon model, plus the player's arms holding it
 * in first person. the arms are pointed from the grip on the stock towards
 * fixed shoulder points.
 */
public class MusketRenderer extends BlockEntityWithoutLevelRenderer {

    private static final ResourceLocation TEXTURE = AlroTro.id("textures/item/musket_model.png");

    /** overall scale applied to the model */
    private static final float SCALE = 0.72f;

    // tint per material part of the model
    private static final int WOOD = 0xFF84502E;
    private static final int WOOD_DARK = 0xFF5C3820;
    private static final int IRON = 0xFF4A4C58;
    private static final int IRON_DARK = 0xFF282A32;
    private static final int BRASS = 0xFFCEA44A;
    private static final int GLASS = 0xFF78BEE6;
    private static final int RUNE = 0xFFD2283C;
    private static final int BULLET_TIP = 0xFFE03048;

    /**
     * shoulder points the arms are aimed at, in the same coordinates as the
     * grip point.
     */
    private static final Vector3f RIGHT_SHOULDER = new Vector3f(0.55f, -1.5f, 0.35f);
    private static final Vector3f LEFT_SHOULDER = new Vector3f(-0.10f, -1.5f, 0.20f);
    private static final float ARM_SIZE = 0.8f;

    private MusketModel model;

    // a fixed rest pose reused for the gui, ground and frame displays
    private static final MusketAnimator.State IDLE = new MusketAnimator.State();

    public MusketRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        // nothing is drawn in first person while looking through the scope
        if (ctx.firstPerson() && MusketClient.scoping()) return;

        // The model is baked on first use rather than in the constructor, and is then kept for
        // every later call.
        if (model == null) {
            model = new MusketModel(Minecraft.getInstance().getEntityModels()
                    .bakeLayer(ModModelLayers.MUSKET));
        }

        // Ground and item-frame displays share the gui path: the idle pose with no per-stack
        // animation, and the diagonal layout below.
        boolean gui = ctx == ItemDisplayContext.GUI || ctx == ItemDisplayContext.GROUND
                || ctx == ItemDisplayContext.FIXED;
        MusketAnimator.State state = gui
                ? IDLE : MusketAnimator.compute(stack, Minecraft.getInstance()
                .getTimer().getGameTimeDeltaPartialTick(true));
        // This runs before drawing because the bolt and bullet parts keep whatever transform the
        // last call left on them.
        pose(state);

        pose.pushPose();
        pose.translate(0.5f, 0.5f, 0.5f);
        if (gui) {
            // Gui slots get 0.64 and ground or frame displays get 0.50, on top of SCALE; in a slot
            // that is 0.64 * 0.72, about 0.46.
            float s = ctx == ItemDisplayContext.GUI ? 0.64f : 0.50f;
            pose.scale(s, s, s);
            // lay the gun along the diagonal
            pose.mulPose(Axis.ZP.rotationDegrees(38));
            pose.mulPose(Axis.XP.rotationDegrees(-20));
            pose.mulPose(Axis.YP.rotationDegrees(-90));
            // small offset to centre the model in the slot
            pose.translate(0.004f, 0.004f, 0.283f);
        }
        pose.scale(SCALE, SCALE, SCALE);

        // One buffer is shared by every part, so the foil glint covers the whole gun when the
        // stack has it.
        VertexConsumer buf = ItemRenderer.getFoilBufferDirect(buffers,
                RenderType.entityCutoutNoCull(TEXTURE), false, stack.hasFoil());
        draw(model.wood, pose, buf, light, overlay, WOOD);
        draw(model.woodDark, pose, buf, light, overlay, WOOD_DARK);
        draw(model.iron, pose, buf, light, overlay, IRON);
        draw(model.ironDark, pose, buf, light, overlay, IRON_DARK);
        draw(model.brass, pose, buf, light, overlay, BRASS);
        // Glass and runes use full brightness, so they keep their tint in the dark.
        draw(model.glass, pose, buf, LightTexture.FULL_BRIGHT, overlay, GLASS);
        draw(model.rune, pose, buf, LightTexture.FULL_BRIGHT, overlay, RUNE);

        // the bolt knob is drawn on its own in the darker iron tint, using the
        // bolt's transform
        model.boltKnob.visible = false;
        // The knob is hidden so it is not drawn again in the plain iron tint along with its
        // parent.
        draw(model.bolt, pose, buf, light, overlay, IRON);
        model.boltKnob.visible = true;
        pose.pushPose();
        // The knob is a child of the bolt, so it needs the bolt's transform applied before it is
        // drawn alone.
        model.bolt.translateAndRotate(pose);
        draw(model.boltKnob, pose, buf, light, overlay, IRON_DARK);
        pose.popPose();

        // The casing borrows the bullet part, so its pose is overwritten here and has to be
        // restored before the chambered round is checked.
        if (state.casing) {
            // the ejected casing reuses the bullet part, placed at the casing position
            ModelPart casing = model.bullet;
            casing.resetPose();
            casing.x = state.casingPos.x;
            casing.y = state.casingPos.y;
            casing.z = state.casingPos.z;
            casing.xRot = state.casingSpinX;
            casing.zRot = state.casingSpinZ;
            casing.visible = true;
            // The tip is hidden so the casing shows as a bare brass shell.
            model.bulletTip.visible = false;
            draw(casing, pose, buf, light, overlay, BRASS);
            model.bulletTip.visible = true;
            // restore the bullet part for the chambered round below
            pose(state);
        }

        if (model.bullet.visible) {
            // brass body first, then the glowing tip in the bullet's transform
            model.bulletTip.visible = false;
            draw(model.bullet, pose, buf, light, overlay, BRASS);
            model.bulletTip.visible = true;
            pose.pushPose();
            model.bullet.translateAndRotate(pose);
            draw(model.bulletTip, pose, buf, LightTexture.FULL_BRIGHT, overlay, BULLET_TIP);
            pose.popPose();
        }

        // Arms are drawn inside the same push as the gun, so they follow its translate and SCALE.
        if (ctx.firstPerson()) renderArms(pose, buffers, light, state);

        pose.popPose();
    }

    private static void draw(ModelPart part, PoseStack pose, VertexConsumer buf,
                             int light, int overlay, int tint) {
        part.render(pose, buf, light, overlay, tint);
    }

    /**
     * draws the local player's arms and sleeves from their skin, with the
     * hands on the grip of the gun.
     */
    private void renderArms(PoseStack pose, MultiBufferSource buffers, int light,
                            MusketAnimator.State state) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Returns with no arms while the player is invisible or when the renderer is not a player
        // renderer.
        if (!(player instanceof AbstractClientPlayer abs) || player.isInvisible()) return;
        if (!(mc.getEntityRenderDispatcher().getRenderer(player)
                instanceof PlayerRenderer playerRenderer)) return;
        PlayerModel playerModel = playerRenderer.getModel();

        // Slim skins have narrower arms, so the pivot below moves inward by half a unit.
        boolean slim = abs.getSkin().model() == PlayerSkin.Model.SLIM;
        ResourceLocation skin = abs.getSkin().texture();
        RenderType solid = RenderType.entitySolid(skin);
        RenderType layered = RenderType.entityTranslucent(skin);

        // arm pivots in model units, narrower for slim skins
        Vector3f right = new Vector3f(slim ? -0.5f : -1f, 10f, 0f);
        Vector3f left = new Vector3f(slim ? 0.5f : 1f, 10f, 0f);

        // the gun's orientation from the animation state
        Matrix3f gun = new Matrix3f().rotationY(state.yaw * Mth.DEG_TO_RAD)
                .rotateX(state.pitch * Mth.DEG_TO_RAD)
                .rotateZ(state.roll * Mth.DEG_TO_RAD);

        // grip point on the stock, rotated with the gun and moved by the animation offset
        Vector3f grip = new Vector3f(0f, 0.125f, -0.1875f).mul(gun)
                .add(0.56f + state.dx, -0.52f + state.dy, -0.72f + state.dz);

        arm(pose, buffers, solid, layered, light, playerModel.rightArm, playerModel.rightSleeve,
                right, state.right, RIGHT_SHOULDER, gun, grip);
        arm(pose, buffers, solid, layered, light, playerModel.leftArm, playerModel.leftSleeve,
                left, state.left, LEFT_SHOULDER, gun, grip);
    }

    /**
     * Aims one arm from the animated hand joint toward a fixed shoulder point, then puts the
     * shared arm and sleeve parts back the way they were.
     */
    private static void arm(PoseStack pose, MultiBufferSource buffers, RenderType solid,
                            RenderType layered, int light, ModelPart arm, ModelPart sleeve,
                            Vector3f pivot, Vector3f joint, Vector3f shoulder,
                            Matrix3f gun, Vector3f grip) {
        // the models are shared, so leave them the way they came
        float ax = arm.x, ay = arm.y, az = arm.z, axRot = arm.xRot,
                aYRot = arm.yRot, aZRot = arm.zRot, lax = sleeve.x,
                lay = sleeve.y, laz = sleeve.z, laxRot = sleeve.xRot,
                layRot = sleeve.yRot, lazRot = sleeve.zRot;
        boolean armVisible = arm.visible;
        boolean sleeveVisible = sleeve.visible;

        // Position and rotation are zeroed so that only the pose stack places the arm.
        arm.setPos(0f, 0f, 0f);
        arm.setRotation(0f, 0f, 0f);
        sleeve.setPos(0f, 0f, 0f);
        sleeve.setRotation(0f, 0f, 0f);

        // The arm is forced visible because the player model may hide it in first person.
        arm.visible = true;

        pose.pushPose();
        // move to the hand joint given by the animation
        pose.translate(joint.x / 16f, joint.y / 16f, joint.z / 16f);

        // point the arm's local down axis from the hand towards the shoulder,
        // expressed in the gun's frame
        Vector3f hand = new Vector3f(joint).mul(0.045f).mul(gun).add(grip);
        // Multiplying by the transpose of the gun rotation undoes it, so the direction is in the
        // local frame of the pose stack.
        Vector3f up = new Vector3f(shoulder).sub(hand)
                .normalize().mul(new Matrix3f(gun).transpose()).normalize();
        pose.mulPose(new Quaternionf().rotationTo(0f, -1f, 0f, up.x, up.y, up.z));

        // enlarge the arm slightly
        float fit = 1.111111f;
        // 1.111111 is about 10/9.
        pose.scale(fit, fit, fit);

        // shift by the arm's pivot so it rotates about its proper point
        pose.translate(-pivot.x / 16f, -pivot.y / 16f, -pivot.z / 16f);

        arm.render(pose, buffers.getBuffer(solid), light, OverlayTexture.NO_OVERLAY);
        // The sleeve goes into the translucent buffer, and only when it was visible on entry.
        if (sleeveVisible) sleeve.render(pose, buffers.getBuffer(layered), light,
                OverlayTexture.NO_OVERLAY);

        pose.popPose();
        // Restored after the pop so the player renderer finds the same part state on its next use.
        arm.setPos(ax, ay, az);
        arm.setRotation(axRot, aYRot, aZRot);
        arm.visible = armVisible;
        sleeve.setPos(lax, lay, laz);
        sleeve.setRotation(laxRot, layRot, lazRot);
    }

    /**
     * poses the bolt and the chambered bullet from the animation state. also
     * used to restore the bullet part after it was borrowed for the casing.
     */
    private void pose(MusketAnimator.State state) {
        ModelPart bolt = model.bolt;
        ModelPart bullet = model.bullet;
        // Reset first so the changes below are absolute and do not add up across frames.
        bolt.resetPose();
        bullet.resetPose();

        // lift turns the bolt handle up, back slides the bolt rearward
        bolt.zRot = 1.4922565f * state.lift;
        // The bolt slides by up to 3.2 model units at back = 1.
        bolt.z += 3.2f * state.back;
        bullet.visible = state.bullet;
        if (state.bullet) {
            bullet.x = state.bulletPos.x;
            bullet.y = state.bulletPos.y;
            bullet.z = state.bulletPos.z;
            bullet.xRot = state.bulletTilt;
        }
    }
}
