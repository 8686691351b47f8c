package com.alrotro.client.vehicle;

import com.alrotro.AlroTro;
import com.alrotro.network.SubActionPayload;
import com.alrotro.vehicle.sub.NautilusEntity;
import com.alrotro.vehicle.sub.SubLayout;
import com.alrotro.vehicle.sub.SubRenderState;
import com.alrotro.vehicle.sub.SubmarineEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side of riding a submarine.
 *
 * What it does:
 *   - walks the player in the sub's local frame with hull collision (walls, ladders)
 *   - steers from the pilot seat; a sneak press leaves a seat
 *   - cancels every interact press while riding and turns it into sub actions
 *     (firing from a seat, using the station under the crosshair)
 *   - runs the periscope camera
 *   - adjusts FOV, fog and overlays while aboard
 *   - paints the HUD
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class SubClient {
    private SubClient() {}

    private static final ResourceLocation PERISCOPE_MASK =
            AlroTro.id("textures/gui/periscope.png");

    private static final double PILOT_FOV = 1.2;

    /** Client-predicted vertical velocity. */
    private static double vy;
    private static boolean onFloor;

    /** Station under the crosshair last tick, -1 for none. */
    private static int hovered = -1;

    /** While >0, interact presses are still cancelled but do nothing. */
    private static int useCooldown;

    /** Entity whose periscope is engaged (null = not using a periscope). */
    private static SubmarineEntity periscopeSub;
    private static Marker periscopeCam;

    /** Last local position sent to the server. */
    private static Vec3 lastSent = Vec3.ZERO;

    public static boolean usingPeriscope(SubmarineEntity sub) {
        return periscopeSub == sub;
    }

    private static SubmarineEntity riding() {
        LocalPlayer p = Minecraft.getInstance().player;
        return p != null && p.getVehicle() instanceof SubmarineEntity s ? s : null;
    }

    // ── tick ────────────────────────────────────────────────────────────

    private static boolean wasShift;
    private static SubLayout.StationType seatShown;
    private static int seatTicks;
    private static final int HINT_TICKS = 100;

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (useCooldown > 0) useCooldown--;
        SubmarineEntity sub = riding();
        if (sub == null) {
            if (periscopeSub != null) endPeriscope();
            // Clear this so a stale station index is not used after getting off.
            hovered = -1;
            return;
        }

        // Rising edge of sneak (not held): it ends the periscope and leaves a seat.
        // Held sneak is a walking modifier.
        boolean shift = mc.options.keyShift.isDown();
        // Act only on the press edge. Checking isDown alone would end the periscope or leave a
        // seat again on every tick the key is held.
        boolean shiftEdge = shift && !wasShift;
        // Update this before the early returns below, so the edge is not replayed after a screen
        // closes.
        wasShift = shift;

        // A screen is open: no steering.
        if (mc.screen != null) {
            // Clear the inputs so the sub does not keep the last steering value while a screen is
            // open.
            sub.setInputs(0, 0, 0);
            return;
        }

        // Periscope engaged: a sneak press, another sub or a dead one ends it; no steering meanwhile.
        if (periscopeSub != null) {
            if (shiftEdge || periscopeSub != sub || !sub.isAlive()) endPeriscope();
            sub.setInputs(0, 0, 0);
            return;
        }

        SubLayout.StationType seat = sub.seatOf(p);

        // Count ticks since the seat last changed, for the HUD hint.
        if (seat != seatShown) { seatShown = seat; seatTicks = 0; }
        else if (seatTicks < 10000) seatTicks++;

        if (seat != null) {
            // Seated: no station hover; the pilot steers, a sneak press asks to leave the seat.
            hovered = -1;
            if (seat == SubLayout.StationType.PILOT) {
                float f = p.input.up ? 1 : p.input.down ? -1 : 0;
                float s = p.input.left ? -1 : p.input.right ? 1 : 0;
                float v = p.input.jumping ? 1 : mc.options.keySprint.isDown() ? -1 : 0;
                sub.setInputs(f, s, v);
            }
            if (shiftEdge) {
                // Zero the pilot input set just above, so the sub does not keep moving after the
                // seat is left.
                sub.setInputs(0, 0, 0);
                PacketDistributor.sendToServer(SubActionPayload.of(sub.getId(), 2, 0));
            }
            return;
        }

        walk(mc, p, sub, shift);

        // Station under the crosshair, for the HUD label and the use click.
        Vec3 eye = sub.toLocal(p.getEyePosition());
        Vec3 look = sub.toLocalView(p.getViewVector(1));
        // Pick along a 3-block ray in local space. Stations are looked up by index into
        // layout().stations().
        hovered = sub.layout().pick(eye, eye.add(look.scale(3))).orElse(-1);
    }

    private static void walk(Minecraft mc, LocalPlayer p, SubmarineEntity sub, boolean shift) {
        SubLayout lay = sub.layout();
        Vec3 c = sub.walkingPos(p);          // local position
        float f = p.input.forwardImpulse, s = p.input.leftImpulse;
        double speed = shift ? 0.05 : mc.options.keySprint.isDown() ? 0.16 : 0.11;

        // Horizontal intent in world space through the yaw, then into the local frame.
        float yaw = p.getYRot() * Mth.DEG_TO_RAD;
        // Rotate the (strafe, forward) input by the player's yaw into world X/Z. Then toLocalDir
        // turns it into the hull's frame.
        double wx = s * Mth.cos(yaw) - f * Mth.sin(yaw);
        double wz = f * Mth.cos(yaw) + s * Mth.sin(yaw);
        Vec3 desired = sub.toLocalDir(new Vec3(wx, 0, wz));
        // Normalize only when the length is over 1, so diagonal input is not faster. Partial
        // impulses keep their smaller length.
        if (desired.lengthSqr() > 1) desired = desired.normalize();
        Vec3 step = desired.scale(speed);

        double h = shift ? 1.5 : 1.8;
        // Probe a little below the feet. Probing at the exact position would report no floor when
        // standing flush on a surface.
        boolean wasFloor = lay.blocked(c.add(0, -0.04, 0), h);
        if (lay.onLadder(c)) {
            boolean up = p.input.jumping || f > 0;
            vy = up ? 0.12 : shift ? -0.12 : 0;
        } else if (wasFloor && vy <= 0) {
            if (p.input.jumping) vy = 0.42;
        }

        // Vertical move first; when falling into something, bisect to land on its surface.
        Vec3 next = c;
        Vec3 vertMoved = c.add(0, vy, 0);
        if (lay.blocked(vertMoved, h)) {
            if (vy < 0) {
                // Fall exactly to the boundary.
                double lo = 0, hi = vy;
                for (int i = 0; i < 6; i++) {
                    double m = (lo + hi) * 0.5;
                    if (lay.blocked(c.add(0, m, 0), h)) hi = m; else lo = m;
                }
                next = c.add(0, lo, 0);
            }
            vy = 0;
        } else next = vertMoved;
        // This is the floor state from before this tick's vertical move. It also gates the step-up
        // below, so a player can only step up if they were standing at the start of the tick.
        onFloor = wasFloor;

        // Gravity and drag apply after the move. The new vy first takes effect next tick. On a
        // ladder the vy set above is kept unchanged.
        if (!lay.onLadder(c)) vy = (vy - 0.08) * 0.98;

        // Horizontal move, one axis at a time.
        for (Vec3 axis : new Vec3[]{new Vec3(step.x, 0, 0), new Vec3(0, 0, step.z)}) {
            if (axis.lengthSqr() == 0) continue;
            Vec3 m = next.add(axis);
            if (!lay.blocked(m, h)) { next = m; continue; }
            // Step up. Only from the ground, and only when the raised position is free.
            if (wasFloor && !lay.blocked(m.add(0, 0.55, 0), h)) {
                next = m.add(0, 0.55, 0);
            }
        }
        // If the hull box, grown by 0.4, does not contain the result (tested 0.1 above the feet),
        // the whole tick's move is thrown away and the player stays at c.
        if (!lay.walk().inflate(0.4).contains(next.add(0, 0.1, 0))) next = c;  // out of the hull
        sub.setLocalPos(p, next);
        // Send the local position to the server when it changed.
        if (next.distanceToSqr(lastSent) > 1e-5) {
            lastSent = next;
            PacketDistributor.sendToServer(new SubActionPayload(sub.getId(), 0, 0,
                    (float) next.x, (float) next.y, (float) next.z));
        }

        // Drive the walk animation from the step length.
        double d = Math.sqrt(step.x * step.x + step.z * step.z);
        // The speed is scaled by 6 and capped at 1, so sprint (0.16) gives about 0.96 and sneak
        // (0.05) gives 0.3.
        p.walkAnimation.update((float) Math.min(1, d * 6), 0.4F);
    }

    // ── interact hijack + periscope ─────────────────────────────────────

    /**
     * While riding, every interact press is cancelled. A press ends an engaged periscope.
     * Seated, attack and use send the two fire actions. Walking, use on the hovered station
     * starts the periscope or sends the station action to the server.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onClick(InputEvent.InteractionKeyMappingTriggered e) {
        SubmarineEntity sub = riding();
        if (sub == null) return;
        // Cancel first, before any early return. Even during the cooldown, a press must not reach
        // vanilla attack or use.
        e.setCanceled(true);
        e.setSwingHand(false);
        if (useCooldown > 0) return;

        Minecraft mc = Minecraft.getInstance();
        // A press that ends the periscope does nothing else. The cooldown stops the same click
        // from starting it again right away.
        if (periscopeSub != null) { endPeriscope(); useCooldown = 6; return; }
        if (sub.seatOf(mc.player) != null) {
            if (e.isAttack()) PacketDistributor.sendToServer(SubActionPayload.of(sub.getId(), 3, 0));
            else if (e.isUseItem()) PacketDistributor.sendToServer(SubActionPayload.of(sub.getId(), 3, 1));
            useCooldown = 4;
            return;
        }
        // Attack while walking is swallowed here. Only use on a hovered station does anything.
        if (!e.isUseItem() || hovered < 0) return;
        useCooldown = 6;
        SubLayout.Station st = sub.layout().stations().get(hovered);
        if (st.type() == SubLayout.StationType.PERISCOPE) startPeriscope(sub);
        else PacketDistributor.sendToServer(SubActionPayload.of(sub.getId(), 1, hovered));
    }

    private static void startPeriscope(SubmarineEntity sub) {
        Minecraft mc = Minecraft.getInstance();
        Marker cam = EntityType.MARKER.create(mc.level);
        // Without a camera entity the periscope is not engaged, and periscopeSub stays null.
        if (cam == null) return;
        periscopeSub = sub;
        periscopeCam = cam;
        // Place the camera before switching to it, so the first frame does not render from the
        // origin.
        placeCamera(1);
        mc.setCameraEntity(cam);
        // Show the periscope hint above the hotbar.
        mc.player.displayClientMessage(
                Component.translatable("message.hunters_almanac.periscope_hint"), true);
    }

    private static void endPeriscope() {
        Minecraft mc = Minecraft.getInstance();
        periscopeSub = null;
        periscopeCam = null;
        if (mc.player != null) mc.setCameraEntity(mc.player);
    }

    private static void placeCamera(float pt) {
        if (periscopeSub == null || periscopeCam == null) return;
        LocalPlayer p = Minecraft.getInstance().player;
        SubmarineEntity s = periscopeSub;
        Vec3 w = s.toWorld(s.layout().periscope(), s.getPosition(pt),
                Mth.rotLerp(pt, s.yRotO, s.getYRot()));
        periscopeCam.setPos(w);
        // Old positions and rotations too, so the camera does not interpolate from last tick.
        periscopeCam.xo = periscopeCam.xOld = w.x;
        periscopeCam.yo = periscopeCam.yOld = w.y;
        periscopeCam.zo = periscopeCam.zOld = w.z;
        // The camera copies the player's look. Turning the head aims the periscope.
        periscopeCam.setYRot(p.getYRot());
        periscopeCam.setXRot(p.getXRot());
        periscopeCam.yRotO = p.getYRot();
        periscopeCam.xRotO = p.getXRot();
    }

    /** Places the periscope camera every frame with the partial tick. */
    @SubscribeEvent
    public static void onFrame(RenderFrameEvent.Pre e) {
        if (periscopeSub != null) placeCamera(e.getPartialTick().getGameTimeDeltaPartialTick(true));
    }

    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent e) {
        // Zoom in while looking through the periscope.
        if (periscopeSub != null) e.setNewFovModifier(0.55F);
    }

    /**
     * A wider view from the Nautilus pilot's seat, capped at 110 degrees.
     */
    @SubscribeEvent
    public static void onViewFov(ViewportEvent.ComputeFov e) {
        // The periscope zoom is applied in onFov. Skipping here keeps the pilot widening from
        // stacking on top of it.
        if (periscopeSub != null) return;                 // the periscope owns the FOV already
        if (!(riding() instanceof NautilusEntity ne)
                || ne.seatOf(Minecraft.getInstance().player) != SubLayout.StationType.PILOT) return;
        // For example, 90 × 1.2 = 108 is kept as is, while 100 × 1.2 = 120 is capped to 110.
        e.setFOV(Math.min(110.0, e.getFOV() * PILOT_FOV));
    }

    // ── water ───────────────────────────────────────────────────────────

    /**
     * Under water (or in air inside a fully submerged sub), start the fog just past the
     * hull's walkable extent so the inside stays clear, and keep the far plane at least
     * 56 blocks beyond that.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFog(ViewportEvent.RenderFog e) {
        SubmarineEntity sub = riding();
        if (sub == null) return;
        if (e.getType() == FogType.WATER
                || (e.getType() == FogType.NONE && sub.fullySubmerged())) {
            AABB w = sub.layout().walk();
            // Example: a walk box of 10 × 4 gives r = 10 × 0.6 + 1 = 7, so fog starts at 7 and the
            // far plane is at least 63.
            float r = (float) Math.max(w.getXsize(), w.getZsize()) * 0.6F + 1.0F;
            e.setNearPlaneDistance(r);
            e.setFarPlaneDistance(Math.max(e.getFarPlaneDistance(), r + 56));
            // Canceling the event is what makes the changed fog distances take effect.
            e.setCanceled(true);
        }
    }

    /** Inside a fully submerged sub with air in the camera, use the biome's water fog colour. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        SubmarineEntity sub = riding();
        if (sub == null || e.getCamera().getFluidInCamera() != FogType.NONE
                || !sub.fullySubmerged()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        int c = mc.level.getBiome(e.getCamera().getBlockPosition()).value().getWaterFogColor();
        // Unpack 0xRRGGBB into floats from 0 to 1.
        e.setRed(((c >> 16) & 0xFF) / 255F);
        e.setGreen(((c >> 8) & 0xFF) / 255F);
        e.setBlue((c & 0xFF) / 255F);
    }

    /** While riding, hide the water and in-block screen overlays. */
    @SubscribeEvent
    public static void onOverlay(RenderBlockScreenEffectEvent e) {
        if (e.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.WATER
                && riding() != null) e.setCanceled(true);
        if (e.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.BLOCK
                && riding() != null) e.setCanceled(true);
    }

    /**
     * Remember which living entity is being drawn, for the pose code in SubRenderState's users.
     */
    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> e) {
        SubRenderState.rendering = e.getEntity();
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> e) {
        SubRenderState.rendering = null;
    }

    // ── HUD ─────────────────────────────────────────────────────────────

    public static void renderHud(GuiGraphics g, DeltaTracker dt) {
        SubmarineEntity sub = riding();
        if (sub == null) return;
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        int w = g.guiWidth(), h = g.guiHeight();

        if (periscopeSub != null) {
            // Black side bars and the square lens mask.
            int d = Math.min(w, h);
            g.fill(0, 0, (w - d) / 2, h, 0xFF000000);
            g.fill((w + d) / 2, 0, w, h, 0xFF000000);
            g.blit(PERISCOPE_MASK, (w - d) / 2, (h - d) / 2, d, d,
                    0, 0, 256, 256, 256, 256);
            g.drawCenteredString(font,
                    Component.translatable("message.hunters_almanac.periscope_hint"),
                    w / 2, h - 20, 0xC0C0C0);
            return;
        }

        // ── status column ──
        int x = 6, y = 6;
        g.fill(x - 3, y - 3, x + 104, y + 52, 0x90000000);
        // The float cast avoids integer division, which would give 0 for anything below full.
        float fuel = (float) sub.fuel() / sub.fuelCapacity();
        float hull = sub.hull() / sub.maxHull();
        bar(g, font, x, y, Component.translatable("gui.hunters_almanac.sub_fuel"), fuel,
                sub.engineOn() ? 0xFFF0A030 : 0xFF703020);
        bar(g, font, x, y + 12, Component.translatable("gui.hunters_almanac.sub_hull"), hull,
                hull > 0.3F ? 0xFF60C0E0 : 0xFFE04030);
        // Depth below sea level (Y 62).
        int depth = Math.max(0, (int) Math.round(62 - sub.getY()));
        g.drawString(font, Component.translatable("gui.hunters_almanac.sub_depth", depth),
                x, y + 25, 0xA0E0FF, false);
        // Ammo aboard; harpoons only when the sub has harpoon slots.
        g.drawString(font, sub.harpoonSlots() > 0
                        ? Component.translatable("gui.hunters_almanac.sub_ammo2",
                                sub.torpedoCount(), sub.harpoonCount())
                        : Component.translatable("gui.hunters_almanac.sub_ammo1", sub.torpedoCount()),
                x, y + 36, 0xE0E0E0, false);
        if (!sub.engineOn()) {
            g.drawString(font, Component.translatable("gui.hunters_almanac.sub_engine_off")
                    .withStyle(ChatFormatting.RED), x, y + 46, 0xFF5050, false);
        } else if (sub.switchableLights()) {
            g.drawString(font, Component.translatable(sub.headlightsOn()
                            ? "gui.hunters_almanac.sub_lights_on" : "gui.hunters_almanac.sub_lights_off"),
                    x, y + 46, 0xFFF0A0, false);
        }

        // ── seat hints while new, station name under the crosshair ──
        SubLayout.StationType seat = sub.seatOf(mc.player);
        MutableComponent hint = null;
        // Seat hints show only during the first HINT_TICKS (100) ticks after the seat changes.
        boolean hintFresh = seatTicks < HINT_TICKS;
        if (seat == SubLayout.StationType.PILOT) {
            if (hintFresh) hint = Component.translatable(sub.switchableLights()
                    ? "hud.hunters_almanac.pilot_nautilus" : "hud.hunters_almanac.pilot_droplet");
        } else if (seat == SubLayout.StationType.GUNNER) {
            if (hintFresh) hint = Component.translatable("hud.hunters_almanac.gunner");
        } else if (hovered >= 0) {
            hint = Component.translatable("hud.hunters_almanac.station."
                    + sub.layout().stations().get(hovered).type().name().toLowerCase());
        }
        if (hint != null)
            g.drawCenteredString(font, hint, w / 2, h / 2 + 12, 0xFFFFFF);
    }

    private static void bar(GuiGraphics g, Font font, int x, int y, Component label, float frac, int color) {
        g.drawString(font, label, x, y, 0xE0E0E0, false);
        int bx = x + 34;
        g.fill(bx, y + 1, bx + 64, y + 8, 0xFF202020);
        // Clamp so an over-full or negative value stays within the 64-pixel track.
        g.fill(bx, y + 1, bx + (int) (64 * Mth.clamp(frac, 0, 1)), y + 8, color);
    }
}
