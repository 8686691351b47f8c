/*
 * Plays a client-side scripted camera sequence from a staging frame sent by the server. start
 * saves the camera type, swaps the rendered view to an invisible marker entity and forces first
 * person. Each client tick advances age, re-freezes the player and calls place, which frames the
 * marker from shotAt's three shots or, from RETURN_AT on, blends toward the player's own eye. All
 * state is static and shared by the handlers, and stop restores the player view and saved camera
 * type. While active, movement and interaction input, the hand and GUI layers are suppressed, and
 * letterbox bars, a fade-in and a title card are drawn instead.
 */
package com.alrotro.client.cutscene;

import com.alrotro.network.KaelCutscenePayload;
import com.mojang.blaze3d.vertex.PoseStack;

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
 * Registers the static handlers below only on the physical client, so none of this runs on a
 * dedicated server.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class KaelCutscene {
    // ── Timeline (client ticks) ──────────────────────────────────────────────
    // Three scripted shots: establishing dolly-in, combat push-in, reveal
    // pull-back, followed by a blend back into the player's own view.
    private static final int SHOT_B = 50;     // combat push-in begins
    private static final int SHOT_C = 135;    // reveal pull-back begins
    private static final int RETURN_AT = 190; // blend back into the player's view
    private static final int TOTAL = 220;     // ~11s

    /**
     * The title window lies inside the reveal and the return blend; each edge fades over 10 ticks,
     * so the card is fully opaque from tick 168 to 198.
     */
    private static final int TITLE_IN = 158;
    private static final int TITLE_OUT = 208;

    /**
     * True from start until stop; every event handler checks it before doing anything.
     */
    private static boolean active;
    /**
     * Ticks since start; 0 is placed in start and each tick increments it before placing, so it
     * indexes the timeline directly.
     */
    private static int age;
    /**
     * Null whenever the cutscene is inactive; place returns early without it.
     */
    private static @Nullable CameraEntity camera;
    /**
     * Level the cutscene began in; onClientTick stops if the client's level is no longer this one,
     * such as after a dimension change.
     */
    private static @Nullable ClientLevel level;
    /**
     * Captured in start and restored in stop; the null check in stop keeps it from overwriting a
     * camera type that was never saved.
     */
    private static @Nullable CameraType previousCameraType;

    // Staging frame sent by the server: origin and the two reference yaws.
    private static Vec3 home = Vec3.ZERO;
    private static float homeYaw;
    /**
     * homeYaw orients local, used by the first two shots; targetYaw orients towardPlayers, used
     * only by the reveal.
     */
    private static float targetYaw;

    // Last scripted shot; the closing blend starts from it.
    private static Shot returnFrom = new Shot(Vec3.ZERO, 0, 0);

    private KaelCutscene() {
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Silently does nothing if there is no player or level yet.
     */
    public static void start(KaelCutscenePayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        // Stopping a running cutscene first restores the earlier camera type; otherwise the
        // FIRST_PERSON forced by that run would be saved as the one to return to.
        if (active) {
            stop();
        }
        home = new Vec3(p.x(), p.y(), p.z());
        homeYaw = p.homeYaw();
        targetYaw = p.targetYaw();
        level = mc.level;
        // The marker takes the player's eye height, and place subtracts it when positioning, so
        // the rendered eye lands exactly on each shot's eye.
        camera = new CameraEntity(mc.level, mc.player.getEyeHeight());
        previousCameraType = mc.options.getCameraType();
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        age = 0;
        active = true;
        // Placed with a snap before becoming the camera entity, so the first rendered frame
        // already shows frame 0 instead of interpolating from the marker's spawn position.
        place(true);
        mc.setCameraEntity(camera);
        freezePlayer(mc.player);
    }

    /**
     * Clears movement intent and motion; it runs at start and again every tick because physics and
     * input would otherwise build speed back up.
     */
    private static void freezePlayer(LocalPlayer player) {
        player.xxa = 0;
        player.zza = 0;
        player.yya = 0;
        player.setJumping(false);
        player.setSprinting(false);
        // Drop horizontal and upward motion, but let the player keep falling.
        Vec3 velocity = player.getDeltaMovement();
        // For example a jump velocity y of 0.4 becomes 0, while a fall of -0.6 is kept, so a
        // player in midair still lands.
        player.setDeltaMovement(0, Math.min(velocity.y, 0.0), 0);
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

    // ── Camera direction ────────────────────────────────────────────────────

    /** forward = look direction at homeYaw, right = the viewer's right of it. */
    private static Vec3 local(double right, double up, double forward) {
        // Forward is Minecraft's look vector at the yaw (-sin, cos) and right is that vector
        // rotated to the viewer's right; at yaw 0 forward is +Z and right is -X, so local(-5.5, 5,
        // -9) sits 5.5 left, 5 up and 9 behind home.
        double yaw = homeYaw * Mth.DEG_TO_RAD;
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        return new Vec3(home.x + rx * right + fx * forward,
                home.y + up,
                home.z + rz * right + fz * forward);
    }

    /**
     * Same frame as local, but built from targetYaw.
     */
    private static Vec3 towardPlayers(double right, double up, double forward) {
        double yaw = targetYaw * Mth.DEG_TO_RAD;
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        return new Vec3(home.x + fx * forward + rx * right,
                home.y + up,
                home.z + fz * forward + rz * right);
    }

    /**
     * Converts a direction into Minecraft yaw and pitch in degrees; a target straight along +Z
     * gives yaw 0, along +X gives -90, and pitch is negated because positive pitch looks down, so
     * d = (0, 1, 1) gives -45, looking up.
     */
    private static Shot look(Vec3 eye, Vec3 target) {
        Vec3 d = target.subtract(eye);
        float yaw = (float) (Mth.atan2(d.z, d.x) * 180.0 / Mth.PI) - 90f;
        float pitch = (float) -(Mth.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)) * 180.0 / Mth.PI);
        return new Shot(eye, yaw, pitch);
    }

    /**
     * Smoothstep: inputs are clamped to 0..1 so out-of-range frames hold the ends; 0.25 maps to
     * 0.15625 and 0.5 to 0.5.
     */
    private static double smooth(double t) {
        t = Mth.clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /**
     * Chooses the shot by frame band: 0-49 establishing, 50-134 combat, 135 and later reveal;
     * callers only pass frames below RETURN_AT.
     */
    private static Shot shotAt(int frame) {
        if (frame < SHOT_B) {
            double t = smooth(frame / (double) SHOT_B);
            // The eye eases from far behind and left of home to closer and lower over the 50
            // ticks.
            Vec3 eye = local(-5.5, 5.0, -9.0).lerp(local(-4.2, 4.2, -6.0), t);
            return look(eye, local(0.5, 2.8, 3.5)); // look down toward the scene
        }
        if (frame < SHOT_C) {
            // Combat: drifts sideways while the look target rises in the
            // second half of the shot.
            Vec3 eye = local(6.6, 1.8, 0.8).lerp(local(7.2, 1.6, -0.3), (frame - SHOT_B) / (double) (SHOT_C - SHOT_B));
            // The input stays negative until frame 90, so smooth holds the target still for frames
            // 50-89, then raises it one block by 135; frame 112 is near the midpoint.
            double t = smooth((frame - 90) / 45.0);
            Vec3 target = local(0.0, 3.55, 1.05).lerp(local(0.0, 4.55, 0.0), t);
            return look(eye, target);
        }
        // Reveal: pull in slightly and rise, looking up at the center.
        double t = smooth((frame - SHOT_C) / (double) (RETURN_AT - SHOT_C));
        double fwd = Mth.lerp(t, 7.0, 5.8);
        Vec3 eye = towardPlayers(1.6, Mth.lerp(t, 2.6, 2.9), fwd);
        return look(eye, home.add(0, 3.9, 0));
    }

    /**
     * Dereferences mc.player unchecked; it is reached only through place during the return blend,
     * after onClientTick has confirmed the player exists.
     */
    private static Shot playerEye() {
        Minecraft mc = Minecraft.getInstance();
        return new Shot(mc.player.getEyePosition(), mc.player.getYRot(), mc.player.getXRot());
    }

    /**
     * snap copies the new pose into the previous one so rendering does not interpolate between
     * ticks, which gives hard cuts at SHOT_B and SHOT_C where the framing jumps.
     */
    private static void place(boolean snap) {
        if (camera == null) {
            return;
        }
        snap = snap || age == SHOT_B || age == SHOT_C;
        Shot shot;
        if (age < RETURN_AT) {
            shot = shotAt(age);
            // Updated on every scripted tick, so when the blend starts it holds frame 189's
            // framing.
            returnFrom = shot;
        } else {
            // Begin at the last scripted framing, then ease into the player's
            // current view.
            double t = smooth((age - RETURN_AT) / (double) (TOTAL - RETURN_AT));
            Shot to = playerEye();
            shot = new Shot(
                    returnFrom.eye().lerp(to.eye(), t),
                    returnFrom.yaw() + Mth.wrapDegrees(to.yaw() - returnFrom.yaw()) * (float) t,
                    Mth.lerp((float) t, returnFrom.pitch(), to.pitch()));
        }
        // Stores the current pose as the previous one, so the renderer interpolates between the
        // last tick and the new placement.
        camera.setOldPosAndRot();
        // setPos takes the feet position, so the eye height is removed to put the eye on the shot.
        camera.setPos(shot.eye().x, shot.eye().y - camera.getEyeHeight(), shot.eye().z);
        // Adding a wrapped delta keeps yaw continuous instead of jumping from 179 to -179, which
        // would make interpolation spin the long way.
        camera.setYRot(camera.getYRot() + Mth.wrapDegrees(shot.yaw() - camera.getYRot()));
        camera.setXRot(Mth.clamp(shot.pitch(), -90f, 90f));
        if (snap) {
            camera.setOldPosAndRot();
        }
    }

    // ── Ticking ─────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Ends the cutscene if the player is gone or dead, or the level changed since start.
        if (mc.player == null || mc.level == null || mc.level != level || !mc.player.isAlive()) {
            stop();
            return;
        }
        // Incremented before the bound check, so the last placed frame is 219 and tick 220 stops.
        age++;
        if (age >= TOTAL) {
            stop();
            return;
        }
        freezePlayer(mc.player);
        // Camera entity and camera type are re-asserted every tick in case a key binding or other
        // code changed them mid-cutscene.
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

    // ── Input suppression ───────────────────────────────────────────────────

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!active) {
            return;
        }
        // Clears keyboard impulses before they reach the player; freezePlayer handles motion
        // already applied.
        Input input = event.getInput();
        input.forwardImpulse = 0;
        input.leftImpulse = 0;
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
            // Cancels attack, use and pick-block presses, and prevents the arm swing they would
            // trigger.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (active) {
            // Hides the first-person hand, which would otherwise render in front of the camera.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderLayer(RenderGuiLayerEvent.Pre event) {
        if (active) {
            // Hides every GUI layer.
            event.setCanceled(true);
        }
    }

    // ── Cinematic chrome: bars, fades, title card ───────────────────────────

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }
        GuiGraphics gg = event.getGuiGraphics();
        int width = gg.guiWidth();
        int height = gg.guiHeight();
        // Adds the partial tick so bars and fades move smoothly between client ticks.
        float tick = age + event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // Letterbox eases in at the start, out at the end.
        float barF = Mth.clamp(Math.min(tick / 12.0f, (TOTAL - tick) / 14.0f), 0f, 1f);
        int bar = Math.round(height * 0.12f * (float) smooth(barF));
        if (bar > 0) {
            gg.fill(0, 0, width, bar, 0xFF000000);
            gg.fill(0, height - bar, width, height, 0xFF000000);
        }

        // Cold open from black.
        if (tick < 10) {
            // Alpha falls from 255 at tick 0 to 0 at tick 10; tick 5 gives 128.
            int alpha = Math.round(255f * (1f - tick / 10f));
            // Shifting alpha into the top byte with zero RGB yields translucent black.
            gg.fill(0, 0, width, height, alpha << 24);
        }

        // Title card late in the reveal, above the lower letterbox bar.
        if (tick > TITLE_IN && tick < TITLE_OUT) {
            // Fades in over the first 10 ticks and out over the last 10 of the title window.
            float fade = Math.min(Math.min((tick - TITLE_IN) / 10f, (TITLE_OUT - tick) / 10f), 1f);
            int alpha = Math.round(255f * fade);
            // Skips drawing when the text would be nearly invisible.
            if (alpha > 8) {
                Font font = Minecraft.getInstance().font;
                // Anchored 46 pixels above the lower bar, so it moves with the letterbox height.
                int y = height - bar - 46;
                PoseStack pose = gg.pose();
                pose.pushPose();
                // Translating to the center before scaling lets the title scale 2.5 times about
                // its own center while being drawn at 0, 0.
                pose.translate(width / 2f, y, 0);
                pose.scale(2.5f, 2.5f, 1f);
                gg.drawCenteredString(font,
                        Component.translatable("cutscene.hunters_almanac.kael.title"),
                        0, 0, (alpha << 24) | 0xFFD6EE);
                pose.popPose();
                // Drawn after popPose, so the subtitle is unscaled, centered 26 pixels below the
                // title.
                gg.drawCenteredString(font,
                        Component.translatable("cutscene.hunters_almanac.kael.subtitle"),
                        width / 2, y + 26, (alpha << 24) | 0xC9A046);
            }
        }
    }

    /** Inert client-side camera anchor. */
    private static final class CameraEntity extends Marker {
        /**
         * Eye height copied from the player at creation.
         */
        private final float eye;

        /**
         * refreshDimensions re-reads getDimensions now that eye is assigned, so the entity's eye
         * height reflects it.
         */
        CameraEntity(ClientLevel level, float eye) {
            super(EntityType.MARKER, level);
            this.eye = eye;
            refreshDimensions();
        }

        @Override
        public EntityDimensions getDimensions(Pose pose) {
            // Zero-sized box with only the stored eye height.
            return EntityDimensions.fixed(0f, 0f).withEyeHeight(eye);
        }
    }

    /**
     * A framing: eye position plus Minecraft yaw and pitch in degrees.
     */
    private record Shot(Vec3 eye, float yaw, float pitch) {
    }
}
