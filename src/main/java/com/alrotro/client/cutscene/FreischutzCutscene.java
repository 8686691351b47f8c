/*
 * Plays a client-side cutscene of about seven seconds when a Freischutz payload arrives, swapping
 * the view to a separate camera entity while the local player stays frozen in place. start records
 * the boss position and entity ids, then each client tick advances age and calls place, which
 * computes a Shot from three scripted camera angles and then blends back to the player's own eye.
 * All state is static and shared between the tick, input and render handlers, which act only while
 * active is true. stop puts the player's camera and camera mode back and runs on finish, on death,
 * on a level change or on logout.
 */
package com.alrotro.client.cutscene;

import com.alrotro.network.FreischutzCutscenePayload;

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
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class FreischutzCutscene {
    /**
     * A camera pose: the world position of the eye plus yaw and pitch in degrees, in the entity
     * rotation convention.
     */
    private record Shot(Vec3 eye, float yaw, float pitch) {}

    /**
     * Tick timeline: shot A runs 0–39, shot B 40–84, shot C 85–124, the blend back 125–139, and
     * the cutscene stops on reaching 140. The gunshot at 75 falls inside B, and the title shows
     * between 92 and 128.
     */
    private static final int SHOT_B = 40;
    private static final int SHOT_C = 85;
    private static final int RETURN_AT = 125;
    private static final int TOTAL = 140;
    private static final int SHOT_FIRED = 75;
    private static final int TITLE_IN = 92;
    private static final int TITLE_OUT = 128;

    private static boolean active;
    private static int age;
    private static Vec3 bossFeet = Vec3.ZERO;
    private static int targetId = -1;
    private static int bossId = -1;
    private static @Nullable CameraEntity camera;
    private static @Nullable ClientLevel level;
    private static @Nullable CameraType previousCameraType;
    /**
     * Holds the last scripted pose placed before RETURN_AT, so the blend back starts exactly where
     * shot C left off.
     */
    private static Shot returnFrom = new Shot(Vec3.ZERO, 0f, 0f);

    private FreischutzCutscene() {}

    public static boolean isActive() {
        return active;
    }

    /**
     * Does nothing without a player or level, or while the Kael cutscene is playing, and restarts
     * cleanly if this one is already running. active and age are set before place(true), so the
     * first pose is placed and snapped before the view switches to the camera.
     */
    public static void start(FreischutzCutscenePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || KaelCutscene.isActive()) return;
        if (active) stop();

        bossFeet = new Vec3(payload.x(), payload.y(), payload.z());
        targetId = payload.targetId();
        bossId = payload.bossId();
        level = minecraft.level;
        // The player's eye height is copied so that, once place subtracts it from the feet
        // position, the rig's eye lands exactly on each shot's eye.
        camera = new CameraEntity(minecraft.level, minecraft.player.getEyeHeight());
        previousCameraType = minecraft.options.getCameraType();
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        age = 0;
        active = true;
        place(true);
        minecraft.setCameraEntity(camera);
        freeze(minecraft.player);
    }

    /**
     * Clears movement and keeps only downward vertical motion, so the player can still fall but
     * not rise: a y motion of 0.4 becomes 0, while -0.3 is kept.
     */
    private static void freeze(LocalPlayer player) {
        player.xxa = 0f;
        player.zza = 0f;
        player.yya = 0f;
        player.setJumping(false);
        player.setSprinting(false);
        Vec3 motion = player.getDeltaMovement();
        player.setDeltaMovement(0.0, Math.min(motion.y, 0.0), 0.0);
    }

    /**
     * active is cleared first, so every handler goes inert even if restoring the view touches
     * other state.
     */
    private static void stop() {
        Minecraft minecraft = Minecraft.getInstance();
        active = false;
        if (minecraft.player != null) minecraft.setCameraEntity(minecraft.player);
        if (previousCameraType != null) minecraft.options.setCameraType(previousCameraType);
        camera = null;
        level = null;
        previousCameraType = null;
    }

    /**
     * Falls back to the local player's eyes when the target entity isn't loaded on this client.
     */
    private static Vec3 targetEye() {
        Minecraft minecraft = Minecraft.getInstance();
        Entity target = level == null ? null : level.getEntity(targetId);
        if (target == null) target = minecraft.player;
        return target.getEyePosition();
    }

    // Live boss if the entity streamed in too, otherwise a best guess of its eyes.
    private static Vec3 bossEye() {
        Entity boss = level == null ? null : level.getEntity(bossId);
        return boss != null ? boss.getEyePosition() : bossFeet.add(0.0, 2.45, 0.0);
    }

    /**
     * Builds a pose at eye that faces lookAt. For a delta of (0,0,1), atan2 gives 90, so yaw is 0,
     * facing +Z. For a delta of (1,1,0), pitch is -45, because negative pitch looks up.
     */
    private static Shot look(Vec3 eye, Vec3 lookAt) {
        Vec3 delta = lookAt.subtract(eye);
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * (180.0 / Mth.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(delta.y, Math.sqrt(delta.x * delta.x + delta.z * delta.z))
                * (180.0 / Mth.PI));
        return new Shot(eye, yaw, pitch);
    }

    /**
     * Smoothstep easing of t clamped to [0,1]. 0.5 stays 0.5, and 0.25 becomes 0.0625 × 2.5 =
     * 0.15625.
     */
    private static double smooth(double t) {
        double u = Mth.clamp(t, 0.0, 1.0);
        return u * u * (3.0 - 2.0 * u);
    }

    private static Shot shotAt(int frame) {
        Vec3 targetEye = targetEye();
        Vec3 bossEye = bossEye();
        // The horizontal direction from target to boss. It falls back to +Z when the two are
        // almost on the same column (squared length under 1e-4), since normalizing would fail
        // there. right is forward turned 90° in the XZ plane.
        Vec3 ground = bossEye.subtract(targetEye).multiply(1.0, 0.0, 1.0);
        Vec3 forward = ground.lengthSqr() < 1.0e-4 ? new Vec3(0.0, 0.0, 1.0) : ground.normalize();
        Vec3 right = new Vec3(-forward.z, 0.0, forward.x);

        if (frame < SHOT_B) {
            // A: from behind the target, drifting closer while looking at the boss.
            double t = smooth((double) frame / SHOT_B);
            Vec3 start = targetEye.subtract(forward.scale(2.2)).add(right.scale(0.8)).add(0.0, 0.5, 0.0);
            Vec3 end = targetEye.subtract(forward.scale(1.3)).add(right.scale(0.6)).add(0.0, 0.3, 0.0);
            return look(start.lerp(end, t), bossEye);
        }

        if (frame < SHOT_C) {
            // B: through the boss's sights at the target, with sway and a recoil kick after the shot.
            Vec3 eye = bossEye.subtract(forward.scale(1.0)).subtract(0.0, 0.15, 0.0);
            Shot aimed = look(eye, targetEye.subtract(0.0, 0.2, 0.0));
            // Small sight sway of up to ±0.35° in yaw and ±0.25° in pitch, from out-of-phase sine
            // and cosine.
            float yaw = (float) Math.sin(frame * 0.21) * 0.35f;
            float pitch = (float) Math.cos(frame * 0.17) * 0.25f;
            if (frame >= SHOT_FIRED) {
                // Recoil kicks the view up by 6° at tick 75 and decays with a time constant of 3
                // ticks. At tick 78 the kick is about 6 × e^-1 ≈ 2.2°.
                pitch -= (float) Math.exp(-(frame - SHOT_FIRED) / 3.0) * 6.0f;
            }
            return new Shot(aimed.eye(), aimed.yaw() + yaw, aimed.pitch() + pitch);
        }

        // C: slow push in on the boss from the side.
        double push = smooth((frame - SHOT_C) / (double) (RETURN_AT - SHOT_C));
        // Removes the 2.45 offset that bossEye uses in its fallback, giving a point near the
        // boss's feet either way.
        Vec3 boss = bossEye.subtract(0.0, 2.45, 0.0);
        Vec3 eye = boss.subtract(forward.scale(Mth.lerp(push, 4.6, 3.8)))
                .add(right.scale(1.8)).add(0.0, 1.0, 0.0);
        return look(eye, boss.add(0.0, 2.3, 0.0));
    }

    /**
     * Relies on a non-null player, which holds because place only runs after start or the tick
     * handler has checked for one.
     */
    private static Shot playerEye() {
        Minecraft minecraft = Minecraft.getInstance();
        return new Shot(minecraft.player.getEyePosition(), minecraft.player.getYRot(), minecraft.player.getXRot());
    }

    private static void place(boolean hard) {
        if (camera == null) return;

        // On the first placement and at the two cuts, the old pose is set equal to the new one.
        // This stops partial-tick interpolation from sweeping the view between unrelated shots.
        boolean snap = hard || age == SHOT_B || age == SHOT_C;
        Shot shot;
        if (age < RETURN_AT) {
            shot = shotAt(age);
            returnFrom = shot;
        } else {
            // Over ticks 125–139, returnT eases from 0 to smooth(14/15). The blend never quite
            // reaches 1, because stop hands the view back at tick 140.
            double returnT = smooth((age - RETURN_AT) / (double) (TOTAL - RETURN_AT));
            Shot live = playerEye();
            // Yaw blends along the shortest arc: from 170° towards -170°, the wrapped difference
            // is +20, not -340.
            shot = new Shot(
                    returnFrom.eye().lerp(live.eye(), returnT),
                    returnFrom.yaw() + Mth.wrapDegrees(live.yaw() - returnFrom.yaw()) * (float) returnT,
                    Mth.lerp((float) returnT, returnFrom.pitch(), live.pitch()));
        }

        // Saves the previous tick's pose as the start point for render interpolation before
        // moving.
        camera.setOldPosAndRot();
        // setPos takes the feet position, so the eye height is subtracted to put the rig's eye at
        // the shot's eye.
        camera.setPos(shot.eye().x, shot.eye().y - camera.getEyeHeight(), shot.eye().z);
        // Yaw accumulates by a wrapped delta instead of being set directly, so it never jumps by
        // 360 between ticks. Interpolation would render such a jump as a full spin.
        camera.setYRot(camera.getYRot() + Mth.wrapDegrees(shot.yaw() - camera.getYRot()));
        camera.setXRot(Mth.clamp(shot.pitch(), -90f, 90f));
        if (snap) camera.setOldPosAndRot();
    }

    /**
     * True only during shot B, ticks 40–84.
     */
    private static boolean scoped() {
        return active && age >= SHOT_B && age < SHOT_C;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!active) return;
        Minecraft minecraft = Minecraft.getInstance();
        // Comparing the level object catches a dimension change or rejoin, where the stored camera
        // belongs to a stale level.
        if (minecraft.player == null || minecraft.level == null || minecraft.level != level || !minecraft.player.isAlive()) {
            stop();
            return;
        }
        // age is incremented before the check, so the last placed frame is 139.
        age++;
        if (age >= TOTAL) {
            stop();
            return;
        }
        freeze(minecraft.player);
        // The camera entity and first-person mode are re-applied each tick in case other code
        // changed them mid-cutscene.
        if (minecraft.getCameraEntity() != camera) minecraft.setCameraEntity(camera);
        if (minecraft.options.getCameraType() != CameraType.FIRST_PERSON) minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        place(false);
    }

    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        // Scope zoom while looking through the sights.
        if (scoped()) event.setNewFovModifier(0.28f);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        if (active) stop();
    }

    /**
     * Clears movement keys every input update, alongside freeze's clearing of the player's motion
     * fields.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!active) return;
        Input input = event.getInput();
        input.forwardImpulse = 0f;
        input.leftImpulse = 0f;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (!active) return;
        // Cancels attack, use and pick actions, and suppresses the hand swing, while the cutscene
        // runs.
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Hides the first-person hand.
        if (active) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderLayer(RenderGuiLayerEvent.Pre event) {
        // Hides every GUI layer, while the Post hook below still draws the cutscene overlay.
        if (active) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();
        // Adds the partial tick so fades and bars move smoothly between ticks.
        float elapsed = age + event.getPartialTick().getGameTimeDeltaPartialTick(false);

        if (scoped()) {
            // The scope: a dark circular vignette with crosshair lines.
            int cx = screenW / 2;
            int cy = screenH / 2;
            // Blacks out everything outside a circle whose radius is 42% of screen height. Each
            // row is filled left and right of the circle's half-width at that row. With a height
            // of 240, the radius is 100, and at dy=60 the span is sqrt(10000−3600)=80.
            int radius = (int) (screenH * 0.42f);
            int rr = radius * radius;
            for (int row = 0; row < screenH; row++) {
                int dy = row - cy;
                int span = dy * dy < rr ? (int) Math.sqrt(rr - dy * dy) : 0;
                if (span == 0) {
                    graphics.fill(0, row, screenW, row + 1, 0xFF000000);
                } else {
                    graphics.fill(0, row, cx - span, row + 1, 0xFF000000);
                    graphics.fill(cx + span, row, screenW, row + 1, 0xFF000000);
                }
            }
            // Crosshair arms stop 6 pixels short of the centre, and a 3×3 red dot marks the
            // centre.
            graphics.fill(cx - radius, cy, cx - 6, cy + 1, 0xDD000000);
            graphics.fill(cx + 6, cy, cx + radius, cy + 1, 0xDD000000);
            graphics.fill(cx, cy - radius, cx + 1, cy - 6, 0xDD000000);
            graphics.fill(cx, cy + 6, cx + 1, cy + radius, 0xDD000000);
            graphics.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF_E0283C);
        }

        // Eased letterbox bars.
        float barEase = Mth.clamp(Math.min(elapsed / 12.0f, (TOTAL - elapsed) / 14.0f), 0.0f, 1.0f);
        // barEase ramps in over the first 12 ticks and out over the last 14. At elapsed 6, it is
        // 0.5, and a screen height of 240 gives a bar of round(240 × 0.12 × 0.5) = 14.
        int bar = Math.round(screenH * 0.12f * (float) smooth(barEase));
        if (bar > 0) {
            graphics.fill(0, 0, screenW, bar, 0xFF000000);
            graphics.fill(0, screenH - bar, screenW, screenH, 0xFF000000);
        }

        // Fade in from black.
        if (elapsed < 10.0f) {
            // Alpha falls from 255 at elapsed 0 to 0 at 10 and is shifted into the top byte over
            // black; at 5 it is 128.
            graphics.fill(0, 0, screenW, screenH, Math.round(255.0f * (1.0f - elapsed / 10.0f)) << 24);
        }
        // The shot's flash: a warm white burst that falls away fast.
        if (elapsed >= SHOT_FIRED && elapsed < SHOT_FIRED + 6) {
            // Alpha drops from 200 at tick 75 to 0 by tick 81 and is ORed over the 24-bit warm
            // white colour.
            int flash = Math.round(200.0f * (1.0f - (elapsed - SHOT_FIRED) / 6.0f));
            graphics.fill(0, 0, screenW, screenH, (flash << 24) | 0xFF_F2_E0);
        }

        if (elapsed > TITLE_IN && elapsed < TITLE_OUT) {
            // The title fades in over 10 ticks after 92 and out over 10 before 128. Alphas of 8 or
            // less are skipped.
            float fade = Math.min(Math.min((elapsed - TITLE_IN) / 10.0f, (TITLE_OUT - elapsed) / 10.0f), 1.0f);
            int alpha = Math.round(255.0f * fade);
            if (alpha > 8) {
                Font font = Minecraft.getInstance().font;
                // The title sits 46 pixels above the bottom bar, so it rises and falls with the
                // bars. Because of the pose translate and scale, it draws at (0,0) at 2.5 times
                // size, and the unscaled subtitle goes 26 pixels below.
                int titleY = screenH - bar - 46;
                graphics.pose().pushPose();
                graphics.pose().translate(screenW / 2.0f, titleY, 0.0f);
                graphics.pose().scale(2.5f, 2.5f, 1.0f);
                graphics.drawCenteredString(font, Component.translatable("cutscene.hunters_almanac.freischutz.title"), 0, 0, (alpha << 24) | 0xFF4A50);
                graphics.pose().popPose();
                graphics.drawCenteredString(font, Component.translatable("cutscene.hunters_almanac.freischutz.subtitle"), screenW / 2, titleY + 26, (alpha << 24) | 0xC9B48A);
            }
        }
    }

    /** Independent camera rig; the player's own body stays put for all three shots. */
    private static final class CameraEntity extends Marker {
        /**
         * Eye height copied from the player at creation.
         */
        private final float eye;

        CameraEntity(ClientLevel level, float eye) {
            super(EntityType.MARKER, level);
            this.eye = eye;
            // Applies the zero-sized dimensions with the copied eye height, so the eye position
            // place relies on holds from the first placement.
            refreshDimensions();
        }

        @Override
        public EntityDimensions getDimensions(Pose pose) {
            return EntityDimensions.fixed(0f, 0f).withEyeHeight(eye);
        }
    }
}
