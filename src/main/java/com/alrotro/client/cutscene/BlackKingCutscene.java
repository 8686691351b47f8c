/*
 * Runs a client-side cutscene started by a network payload. start() stores the throne,
 * bridge-center and king id, points the view at an invisible marker entity and freezes the local
 * player. Each client tick raises age and calls place(), which either puts the marker on the
 * scripted shot for that tick or, from RETURN_AT on, eases it back to the player's eye. The shared
 * static fields gate every handler: while active, movement, interaction, hand and HUD-layer
 * rendering are suppressed, and onRenderGui draws the overlays. stop() restores the view when age
 * reaches TOTAL, the level changes, the player dies or the client logs out.
 */
package com.alrotro.client.cutscene;

import com.alrotro.network.BlackKingCutscenePayload;

import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * The Black King's intro cutscene: the player is frozen and the view moves to a
 * separate camera entity for three shots (throne wide, king close-up, orbit of
 * the bridge center), then eases back to the player's own eye. Letterbox bars,
 * fades and the name plate are drawn in {@link #onRenderGui}.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class BlackKingCutscene {

    private BlackKingCutscene() {
    }

    private static final int SHOT_B = 40;   // cut to the king close-up
    private static final int SHOT_C = 100;  // cut to the orbit of the bridge center
    private static final int RETURN_AT = 142; // ease back to the player
    /**
     * Length in client ticks; the tick that raises age to this value calls stop(), so the last
     * placed tick is 169 (8.5 s at 20 ticks per second).
     */
    private static final int TOTAL = 170;
    private static final int TITLE_IN = 106;  // name plate fades in
    /**
     * The name plate is drawn only strictly between TITLE_IN and TITLE_OUT, fading over 10 ticks
     * at each end.
     */
    private static final int TITLE_OUT = 146;

    /**
     * Checked first by every event handler; start() sets it only after the camera exists, and
     * stop() clears it before releasing anything.
     */
    private static boolean active;
    /**
     * Whole ticks since start; onClientTick increments it before place() reads it, so tick 0 is
     * only placed by start().
     */
    private static int age;
    @Nullable
    private static CameraEntity camera;
    @Nullable
    private static ClientLevel level;
    @Nullable
    private static CameraType previousCameraType;
    private static Vec3 throne = Vec3.ZERO;
    private static Vec3 center = Vec3.ZERO;
    /**
     * Stays -1 until a payload arrives; if no entity with this id is loaded, kingFeet() falls back
     * to the throne position.
     */
    private static int kingId = -1;
    /**
     * The last scripted shot before RETURN_AT, used as the starting point of the ease home.
     */
    private static Shot returnFrom = new Shot(Vec3.ZERO, 0F, 0F);

    public static boolean isActive() {
        return active;
    }

    /**
     * Does nothing while another cutscene runs. On a restart it calls stop() first, so the
     * original camera type is put back before it is recorded again.
     */
    public static void start(BlackKingCutscenePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null
                || KaelCutscene.isActive() || FreischutzCutscene.isActive()) {
            return;
        }
        if (active) {
            stop();
        }
        throne = new Vec3(payload.tx(), payload.ty(), payload.tz());
        center = new Vec3(payload.bx(), payload.by(), payload.bz());
        kingId = payload.kingId();
        level = mc.level;
        // Given the player's eye height so that the camera's eye, not its feet, lands on each
        // shot's eye point.
        camera = new CameraEntity(mc.level, mc.player.getEyeHeight());
        previousCameraType = mc.options.getCameraType();
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        age = 0;
        active = true;
        // The camera is placed before it becomes the view entity, so the first rendered frame
        // never interpolates from the world origin.
        place(true);
        mc.setCameraEntity(camera);
        freeze(mc.player);
    }

    private static void freeze(LocalPlayer player) {
        player.xxa = 0F;
        player.zza = 0F;
        player.yya = 0F;
        player.setJumping(false);
        player.setSprinting(false);
        // Horizontal velocity is cleared, but vertical velocity is kept only when it points down:
        // y = 0.42 becomes 0, while y = -0.3 stays, so a falling player still falls.
        player.setDeltaMovement(0, Math.min(player.getDeltaMovement().y, 0), 0);
    }

    private static void stop() {
        Minecraft mc = Minecraft.getInstance();
        active = false;
        if (mc.player != null) {
            mc.setCameraEntity(mc.player);
        }
        if (previousCameraType != null) {
            mc.options.setCameraType(previousCameraType);
        }
        camera = null;
        level = null;
        previousCameraType = null;
    }

    /**
     * Looks the king up on each call so the close-up follows him if he moves.
     */
    private static Vec3 kingFeet(float pt) {
        Entity king = level == null ? null : level.getEntity(kingId);
        return king != null ? king.getPosition(pt) : throne;
    }

    /**
     * atan2(z, x) measures from +X, and subtracting 90 gives Minecraft yaw, where 0 faces +Z. For
     * dir (0,0,1), atan2 = 90° and yaw = 0. Pitch is negated because positive pitch looks down.
     */
    private static Shot look(Vec3 eye, Vec3 target) {
        Vec3 dir = target.subtract(eye);
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0 / Math.PI)) - 90F;
        float pitch = (float) -(Mth.atan2(dir.y,
                Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * (180.0 / Math.PI));
        return new Shot(eye, yaw, pitch);
    }

    /**
     * Smoothstep, clamped to 0..1 with zero slope at both ends. smooth(0.25) = 0.0625 × 2.5 =
     * 0.15625, and smooth(0.5) = 0.5.
     */
    private static double smooth(double t) {
        t = Mth.clamp(t, 0, 1);
        return t * t * (3 - 2 * t);
    }

    /** Camera for tick {@code frame}; the stage axis runs horizontally from the throne to the bridge center. */
    private static Shot shotAt(int frame, float pt) {
        Vec3 stage = center.subtract(throne).multiply(1, 0, 1);
        // If the throne and center lie within 0.01 blocks horizontally, normalize would divide by
        // near zero, so a fixed -Z axis is used instead.
        Vec3 s = stage.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, -1) : stage.normalize();
        Vec3 r = new Vec3(-s.z, 0, s.x); // horizontal perpendicular to the stage axis
        double t = frame + pt;

        if (frame < SHOT_B) {
            // Shot A — high wide from beyond the bridge center toward the throne, slow push-in.
            double k = smooth(t / SHOT_B);
            // Because s points from the throne toward the center, this eye starts past the center.
            // At t = 20, k = 0.5 and the eye is 13 blocks out and 9 up.
            Vec3 eye = center.add(s.scale(15)).add(0, 10, 0)
                    .lerp(center.add(s.scale(11)).add(0, 8, 0), k);
            return look(eye, throne.add(0, 2.0, 0));
        }
        if (frame < SHOT_C) {
            // Shot B — close side on at his knee line, the reveal.
            Vec3 kf = kingFeet(pt);
            // Sits 6.5 blocks along the stage axis and 2.2 to the side, 1 block up, aiming 3.2
            // blocks above the king's feet.
            Vec3 eye = kf.add(s.scale(6.5)).add(r.scale(2.2)).add(0, 1.0, 0);
            return look(eye, kf.add(0, 3.2, 0));
        }
        // Shot C — slow orbit around the bridge center.
        double k = smooth((t - SHOT_C) / (RETURN_AT - SHOT_C));
        double ang = Math.toRadians(Mth.lerp(k, -25.0, 15.0));
        Vec3 dir = r.scale(Math.cos(ang)).add(s.scale(Math.sin(ang)));
        Vec3 eye = center.add(dir.scale(16)).add(0, 7.0, 0);
        return look(eye, center.add(0, 1.0, 0));
    }

    /** The player's real eye — where the camera comes home to. */
    private static Shot playerEye() {
        Minecraft mc = Minecraft.getInstance();
        // Assumes mc.player is not null; it is reached only during the return, after onClientTick
        // has checked the player.
        return new Shot(mc.player.getEyePosition(), mc.player.getYRot(), mc.player.getXRot());
    }

    private static void place(boolean initialize) {
        if (camera == null) {
            return;
        }
        // At these ticks the previous transform is overwritten after moving, so render
        // interpolation jumps cleanly instead of sweeping between two shots.
        boolean cut = initialize || age == SHOT_B || age == SHOT_C;
        Shot shot;
        if (age < RETURN_AT) {
            shot = shotAt(age, 0F);
            returnFrom = shot;
        } else {
            // Ease from the last shot back to the player's own eye.
            double k = smooth((age - RETURN_AT) / (double) (TOTAL - RETURN_AT));
            Shot player = playerEye();
            Vec3 eye = returnFrom.eye().lerp(player.eye(), k);
            // wrapDegrees picks the short way round: going from 170 to -170 turns +20°, not -340°.
            float yaw = returnFrom.yaw() + Mth.wrapDegrees(player.yaw() - returnFrom.yaw()) * (float) k;
            float pitch = Mth.lerp((float) k, returnFrom.pitch(), player.pitch());
            shot = new Shot(eye, yaw, pitch);
        }
        // Saves the previous tick's transform so frames between ticks interpolate from it toward
        // the new placement.
        camera.setOldPosAndRot();
        camera.setPos(shot.eye().x, shot.eye().y - camera.getEyeHeight(), shot.eye().z);
        // Adding a wrapped delta keeps yaw continuous instead of letting it jump by 360, which
        // would spin the interpolated view.
        camera.setYRot(camera.getYRot() + Mth.wrapDegrees(shot.yaw() - camera.getYRot()));
        camera.setXRot(Mth.clamp(shot.pitch(), -90F, 90F));
        if (cut) {
            camera.setOldPosAndRot();
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Ends the cutscene if the player is gone or dead, or if the level was swapped, for
        // example by a dimension change.
        if (mc.player == null || mc.level == null || mc.level != level || !mc.player.isAlive()) {
            stop();
            return;
        }
        age++;
        if (age >= TOTAL) {
            stop();
            return;
        }
        freeze(mc.player);
        // Reapplies the view entity and first-person mode every tick in case anything changed them
        // mid-cutscene.
        if (mc.getCameraEntity() != camera) {
            mc.setCameraEntity(camera);
        }
        if (mc.options.getCameraType() != CameraType.FIRST_PERSON) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
        }
        place(false);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        if (active) {
            stop();
        }
    }

    /**
     * Clears the keyboard-driven input at each update, complementing freeze(), which runs only
     * once per tick.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!active) {
            return;
        }
        Input input = event.getInput();
        input.forwardImpulse = 0F;
        input.leftImpulse = 0F;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (active) {
            // Blocks attack, use and pick actions without swinging the arm.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (active) {
            event.setCanceled(true);
        }
    }

    /**
     * Cancels every HUD layer, so only the overlays drawn in onRenderGui are shown.
     */
    @SubscribeEvent
    public static void onRenderLayer(RenderGuiLayerEvent.Pre event) {
        if (active) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Shadows the field with a fractional age so fades move smoothly between ticks.
        float age = BlackKingCutscene.age
                + event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // The bars grow over the first 12 ticks and shrink over the last 14, up to 12% of the
        // height. For h = 240 at age 6: 0.5 → smooth 0.5 → 14.4 → 14 px per bar.
        int bar = Math.round(h * 0.12F * (float) smooth(Mth.clamp(
                Math.min(age / 12F, (TOTAL - age) / 14F), 0, 1)));
        if (bar > 0) {
            g.fill(0, 0, w, bar, 0xFF000000);
            g.fill(0, h - bar, w, h, 0xFF000000);
        }
        if (age < 14F) {
            // Fades in from black: alpha sits in the top byte over black RGB. At age 7, a = 128.
            int a = Math.round(255F * (1F - age / 14F));
            g.fill(0, 0, w, h, a << 24);
        }
        // Dark dip over the cut to Shot B.
        if (age > SHOT_B - 3 && age < SHOT_B + 3) {
            // Peaks at 255 exactly at tick 40; at 38.5, a = 128.
            int a = Math.round(255F * (1F - Math.abs(age - SHOT_B) / 3F));
            g.fill(0, 0, w, h, a << 24);
        }

        if (age > TITLE_IN && age < TITLE_OUT) {
            // At age 111, a = 128; it holds at 255 from 116 to 136.
            int a = Math.round(255F * Math.min(Math.min((age - TITLE_IN) / 10F,
                    (TITLE_OUT - age) / 10F), 1F));
            // Alpha of 8 or below draws nothing.
            if (a > 8) {
                Font font = Minecraft.getInstance().font;
                int y = h - bar - 46;
                g.pose().pushPose();
                // Translating before scaling keeps the 2.5× title centered at w/2, 46 px above the
                // bottom bar; the subtitle is drawn unscaled 26 px lower.
                g.pose().translate(w / 2F, y, 0);
                g.pose().scale(2.5F, 2.5F, 1F);
                g.drawCenteredString(font, Component.translatable(
                        "cutscene.hunters_almanac.black_king.title"),
                        0, 0, (a << 24) | 0xF2D49A);
                g.pose().popPose();
                g.drawCenteredString(font, Component.translatable(
                        "cutscene.hunters_almanac.black_king.subtitle"),
                        w / 2, y + 26, (a << 24) | 0xB0A8BC);
            }
        }
    }

    /**
     * Eye position in world space with Minecraft yaw and pitch in degrees.
     */
    private record Shot(Vec3 eye, float yaw, float pitch) {
    }

    /**
     * A zero-size marker whose eye height matches the player's, so place() can subtract it and put
     * the rendered eye exactly on each shot.
     */
    private static final class CameraEntity extends Marker {
        private final float eye;

        CameraEntity(ClientLevel level, float eye) {
            super(EntityType.MARKER, level);
            this.eye = eye;
            // Applies the overridden dimensions now that eye is set, since eye is assigned only
            // after the superclass constructor has run.
            refreshDimensions();
        }

        @Override
        public EntityDimensions getDimensions(Pose pose) {
            return EntityDimensions.fixed(0F, 0F).withEyeHeight(eye);
        }
    }
}
