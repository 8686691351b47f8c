package com.alrotro.client;

import com.alrotro.item.MagicMusketItem;
import com.alrotro.network.MusketActionPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only handlers for the musket: aim and sprint easing, recoil kick, reload timing and
 * input, and the scope and ammo overlays. All state is static and belongs to the one local player.
 */
@EventBusSubscriber(modid = "hunters_almanac", value = Dist.CLIENT)
public final class MusketClient {
    /** Scoped-in FOV modifier. */
    private static final float ZOOM = 0.20F;

    public static final KeyMapping RELOAD = new KeyMapping("key.hunters_almanac.reload",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.hunters_almanac");

    /**
     * Game tick the reload began, or -1 while no reload runs; every reload check keys off the sign
     * of this value.
     */
    private static long reloadStart = -1L;
    /** Rounds being loaded in this reload. */
    private static int reloadRounds;
    /** Tick at which the reload was stopped, or -1 while not set. */
    private static int reloadClose = -1;

    private static float aim;
    private static float aimPrev;
    /** Frame-rate-independent recoil kick left to apply (degrees). */
    private static float kickLeft;
    /**
     * Cooldown fraction seen on the previous tick, used to spot the jump a new shot causes.
     */
    private static float lastCooldown;

    private static float sprint;
    private static float sprintPrev;
    /** Per-frame wall-clock delta for the kick spring. */
    private static long lastFrameNanos;

    private static boolean holding(LocalPlayer player) {
        return player != null && player.getMainHandItem().getItem() instanceof MagicMusketItem;
    }

    /** Aiming with the musket in first person. */
    private static boolean wantsAim(LocalPlayer player) {
        return player != null
                && player.isUsingItem() && player.getUseItem().getItem() instanceof MagicMusketItem
                && Minecraft.getInstance().options.getCameraType().isFirstPerson();
    }

    /** 0..1 aim progress at a partial tick; the hand animation eases off it. */
    public static float aim(float partialTick) {
        return Mth.lerp(partialTick, aimPrev, aim);
    }

    /** 0..1 sprint progress at a partial tick. */
    public static float sprint(float partialTick) {
        return Mth.lerp(partialTick, sprintPrev, sprint);
    }

    /** True while fully aimed through the sights. */
    public static boolean scoping() {
        return wantsAim(Minecraft.getInstance().player) && aim >= 1.0F;
    }

    /** When the reload stops: the stop point if one was set, else after all rounds. */
    public static int reloadCloseAt() { return reloadClose >= 0 ? reloadClose : 8 + reloadRounds * 10; }

    /** Total reload ticks: the stop point plus a short tail. */
    public static int reloadLength() { return reloadCloseAt() + 8; }

    /** Ticks into this client's reload, or -1 when idle. */
    public static float reloadTicks(ItemStack stack, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // The identity check ties the progress to the exact held stack, so another stack shows no
        // reload even if it is the same item.
        if (reloadStart < 0L || player == null || player.getMainHandItem() != stack || mc.level == null) return -1.0F;
        float ticks = (mc.level.getGameTime() - reloadStart) + partialTick;
        // Past the reload length it reports idle, matching the tick handler, which clears the
        // reload at the same bound.
        return ticks > reloadLength() ? -1.0F : ticks;
    }

    /**
     * Smoothstep on a clamped input: 0.5 gives 0.5 and 0.25 gives about 0.156.
     */
    private static float ease(float t) {
        float c = Math.max(0.0F, Math.min(1.0F, t));
        return c * c * (3.0F - 2.0F * c);
    }

    /** Recoil is client camera feel: ease the remaining kick into the pitch with a 45 ms time constant, every frame. */
    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        long now = System.nanoTime();
        // The first frame gets a zero delta, and the delta is capped at 0.1 s so a stall cannot
        // dump the whole kick in one frame.
        float dt = lastFrameNanos == 0L ? 0.0F : Math.min((now - lastFrameNanos) / 1.0e9F, 0.1F);
        lastFrameNanos = now;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || kickLeft <= 0.0F || Minecraft.getInstance().isPaused()) return;
        // Exponential approach: at 60 fps, dt is about 0.0167 s, so about 31% of the remaining
        // kick is applied per frame.
        float step = kickLeft * (1.0F - (float) Math.exp(-dt / 0.045F));
        // Once under 0.02 degrees the remainder is applied at once, so the approach ends instead
        // of trailing off forever.
        if (kickLeft < 0.02F) step = kickLeft;
        player.setXRot(player.getXRot() - step);
        player.xRotO -= step; // the renderer lerps pitch old-to-new; a one-sided snap jitters
        kickLeft -= step;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        // Aim eases in while aiming and out otherwise, including during a reload.
        aimPrev = aim;
        // Aim only grows while no reload runs. It fills in 4 ticks at +0.25 and empties in 3 at
        // -0.34.
        aim = Mth.clamp(aim + (wantsAim(player) && reloadStart < 0L ? 0.25F : -0.34F), 0.0F, 1.0F);
        // Sprint eases in over 5 ticks and back over 4.
        sprintPrev = sprint;
        // Sprint posing is suppressed while using an item, reloading or still partly aimed, so the
        // poses never blend.
        boolean sprinting = player.isSprinting() && !player.isUsingItem() && reloadStart < 0L && aim <= 0.0F;
        sprint = Mth.clamp(sprint + (sprinting ? 0.2F : -0.25F), 0.0F, 1.0F);

        // A jump in the cooldown means a shot went off: queue the recoil kick.
        float cooldown = holding(player) ? player.getCooldowns().getCooldownPercent(player.getMainHandItem().getItem(), 0.0F) : 0.0F;
        // Only a rise of more than half the cooldown counts as a shot, so the normal drain of the
        // cooldown never triggers recoil. A scoped shot kicks twice as hard.
        if (cooldown > lastCooldown + 0.5F) kickLeft = scoping() ? 3.2F : 1.6F;
        lastCooldown = cooldown;

        // Cancel the reload when the musket leaves the hand, the reload has run out, or an item is used.
        if (reloadStart >= 0L && (!holding(player) || mc.level.getGameTime() - reloadStart > reloadLength() || player.isUsingItem()))
            reloadStart = -1L;

        if (!holding(player)) return;

        // The queue is drained even when a reload cannot start, so a press is never replayed
        // later. The server is told with action 0.
        while (RELOAD.consumeClick()) {
            if (reloadStart < 0L && MagicMusketItem.canReload(player)) {
                reloadStart = mc.level.getGameTime();
                reloadRounds = MagicMusketItem.roundsToLoad(player);
                reloadClose = -1;
                PacketDistributor.sendToServer(new MusketActionPayload((byte) 0));
            }
        }

        // Attack clicks are left queued while a screen is open.
        if (mc.screen != null) return;
        boolean fire = false;
        while (mc.options.keyAttack.consumeClick()) fire = true;
        if (!fire) return;
        // During a reload a fire tap only sets a stop point once and never fires. Action 1 is sent
        // for both the stop and a shot.
        if (reloadStart >= 0L) {
            // Tapping fire during a reload stops it at the next stop point.
            if (reloadClose < 0) {
                int t = (int) (mc.level.getGameTime() - reloadStart);
                // A stop is only set before the natural close, so the reload cannot be lengthened
                // this way.
                if (t < reloadCloseAt()) {
                    reloadClose = MagicMusketItem.stopPoint(t);
                    PacketDistributor.sendToServer(new MusketActionPayload((byte) 1));
                }
            }
            return;
        }
        // Otherwise fire if loaded and off cooldown.
        if (MagicMusketItem.isLoaded(player.getMainHandItem())
                && !player.getCooldowns().isOnCooldown(player.getMainHandItem().getItem()))
            PacketDistributor.sendToServer(new MusketActionPayload((byte) 1));
    }

    /** With the musket in hand the attack key neither swings nor hits; firing is handled on tick. */
    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        // Cancelling stops vanilla attacks and block breaking, so clicks reach the tick handler
        // through the key mapping instead.
        if (event.isAttack() && holding(Minecraft.getInstance().player)) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /** Aiming eases the fov modifier toward the zoom. */
    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        float t = aim(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
        // Smoothstep of the aim blends from the vanilla modifier toward the fixed zoom, so full
        // aim replaces it entirely.
        if (t > 0.0F) event.setNewFovModifier(Mth.lerp(t * t * (3.0F - 2.0F * t), event.getNewFovModifier(), ZOOM));
    }

    /** While scoping the viewmodel is hidden. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (scoping()) event.setCanceled(true);
    }

    /** Scope overlay: a fade to black while aiming in, then a ringed sight with crosshairs. */
    public static void renderScope(GuiGraphics g) {
        float progress = aim(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
        if (!wantsAim(Minecraft.getInstance().player) || progress < 0.75F) return;
        if (!scoping()) {
            // Not fully aimed yet: fade to black.
            g.fill(0, 0, g.guiWidth(), g.guiHeight(),
                    (((int) (255.0F * (progress - 0.75F) / 0.25F)) & 0xFF) << 24);
            return;
        }
        int w = g.guiWidth(), h = g.guiHeight(), cx = w / 2, cy = h / 2;
        int r = (int) (Math.min(w, h) * 0.46F);
        int ink = 0xFF000000, lens = 0xFF4A3A1C, iron = 0xFF101010;
        // The ring: per scanline, black outside the circle and a 3-pixel rim band inside it.
        g.fill(0, 0, w, cy - r, ink);
        g.fill(0, cy + r, w, h, ink);
        // Rows are sampled at pixel centres (y + 0.5) so the circle is symmetric top to bottom.
        // The max(0, …) calls keep the sqrt defined near the poles.
        for (int y = cy - r; y < cy + r; y++) {
            double dy = y + 0.5 - cy;
            int chord = (int) Math.round(Math.sqrt(Math.max(0, (double) r * r - dy * dy)));
            int inner = (int) Math.round(Math.sqrt(Math.max(0, (double) (r - 3) * (r - 3) - dy * dy)));
            g.fill(0, y, cx - chord, y + 1, ink);
            g.fill(cx + chord, y, w, y + 1, ink);
            // The 3-pixel rim is painted in the lens colour between the inner and outer chord.
            g.fill(cx - chord, y, cx - inner, y + 1, lens);
            g.fill(cx + inner, y, cx + chord, y + 1, lens);
        }
        // Cross hairs inside the lens, thicker posts, and a center dot.
        int line = 0xCC101010;
        g.fill(cx - r, cy, cx - 6, cy + 1, line); g.fill(cx + 6, cy, cx + r, cy + 1, line);
        g.fill(cx, cy + 6, cx + 1, cy + r, line); g.fill(cx, cy - r, cx + 1, cy - 6, line);
        // The posts cover the outer half of the radius on the left, right and bottom; there is no
        // top post.
        g.fill(cx - r, cy - 1, cx - r / 2, cy + 2, iron);
        g.fill(cx + r / 2, cy - 1, cx + r, cy + 2, iron);
        g.fill(cx - 1, cy + r / 2, cx + 2, cy + r, iron);
        g.fill(cx, cy, cx + 1, cy + 1, 0xFFFF3040);
    }

    /** The ammo readout: seven cells, the loaded count and the reserve. */
    public static void renderAmmo(GuiGraphics g, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !holding(player) || mc.options.hideGui) return;
        ItemStack stack = player.getMainHandItem();
        int ammo = MagicMusketItem.ammo(stack);
        boolean primed = MagicMusketItem.magicReady(stack);
        // Right of the hotbar.
        int x = g.guiWidth() / 2 + 98, y = g.guiHeight() - 22;
        // The backing box fits seven 4-pixel cells on a 6-pixel pitch, with a margin.
        g.fill(x - 3, y - 3, x + 7 * 6 + 2, y + 15, 0x88000000);
        for (int shell = 0; shell < 7; shell++) {
            int sx = x + shell * 6;
            boolean loaded = shell < ammo;
            // Only the first loaded cell shows the primed colour.
            boolean hot = loaded && primed && shell == 0;
            int faceColor = loaded ? (hot ? 0xFFD2283C : 0xFFCEA44A) : 0xFF3A3A40;
            int topColor = loaded ? (hot ? 0xFFFF8090 : 0xFF8A6A2A) : 0xFF2A2A30;
            g.fill(sx, y + 3, sx + 4, y + 12, faceColor);
            g.fill(sx + 1, y, sx + 3, y + 3, topColor);
        }
        // Reserve rounds, infinite in creative.
        String reserve = "+" + (player.getAbilities().instabuild ? "\u221e" : String.valueOf(MagicMusketItem.reserve(player)));
        g.drawString(mc.font, ammo + "/7", x + 7 * 6 + 6, y + 2, ammo > 0 ? 0xFFF0E0B0 : 0xFFFF6060, true);
        g.drawString(mc.font, reserve, x + 7 * 6 + 6 + mc.font.width(ammo + "/7") + 4, y + 2, 0xFF9A9A9A, true);
        // Reload progress bar.
        float loading = reloadTicks(stack, partialTick);
        if (loading >= 0.0F) {
            int span = 40;
            g.fill(x, y + 14, x + span, y + 15, 0xFF303030);
            // The fill is clamped to the bar span, even if the progress runs past the reload
            // length.
            g.fill(x, y + 14, x + (int) (span * Math.min(1.0F, loading / reloadLength())), y + 15, 0xFFCEA44A);
        }
    }

    private MusketClient() {}
}
