/*
 * Drives the mod's client HUD and view hooks from end to end: each test joins a player on a fresh
 * server with a connected client, ticks both sides, then reads back what a rendered frame drew or
 * what posted NeoForge events now carry. Frame records fills, strings and sprite paths in place of
 * drawing, and the joined client level logs every particle it is asked to add, so assertions can
 * compare exact pixel rectangles, colours, texts and particle positions. Every test calls join
 * first, because sp, me and the particle sink are set there, while tick, frame, post and cam all
 * act on the one shared Minecraft instance.
 */
package com.alrotro.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.diving.OxygenTankItem;
import com.alrotro.entity.FreischutzEntity;
import com.alrotro.entity.KaelEntity;
import com.alrotro.entity.SmokeCloudEntity;
import com.alrotro.network.KingdomAtmospherePayload;
import com.alrotro.network.SubSyncPayload;
import com.alrotro.network.TracerPayload;
import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;
import com.alrotro.registry.ModVehicles;
import com.alrotro.vehicle.sub.NautilusEntity;
import com.alrotro.vehicle.sub.SubLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Tests share no state between methods except through mc, so each begins with its own join.
 */
class HudTest {
    /**
     * One addParticle call reduced to its options and world position; the velocity is dropped, and
     * record equality lets the tracer check compare a whole expected particle.
     */
    record Particle(ParticleOptions type, Vec3 at) {}

    // A HUD frame's draw calls: fills (x1, y1, x2, y2, colour), text and sprites.
    static final class Frame extends GuiGraphics {
        /**
         * Each entry holds the five fill arguments in call order, with the colour at index 4, as
         * colors() reads it.
         */
        final List<List<Integer>> fills = new ArrayList<>();
        final List<String> text = new ArrayList<>();
        final List<String> sprites = new ArrayList<>();

        /**
         * The exact pixel rectangles asserted below are read in this 480 by 270 space.
         */
        Frame() { super(480, 270); }
        /**
         * Order is kept, which the boss bar check depends on since it compares the full colour
         * sequence.
         */
        @Override public void fill(int a, int b, int c, int d, int color) { fills.add(List.of(a, b, c, d, color)); }
        @Override public void drawString(Font f, String s, int x, int y, int c, boolean sh) { text.add(s); }
        /**
         * Components are flattened with getString, so the tests compare translation keys such as
         * the periscope station name directly.
         */
        @Override public void drawString(Font f, Component s, int x, int y, int c, boolean sh) { text.add(s.getString()); }
        @Override public void drawCenteredString(Font f, Component s, int x, int y, int c) { text.add(s.getString()); }
        /**
         * Only the resource path is kept, without its namespace, so tests match strings like
         * hud/oxygen_full or textures/gui/periscope.png.
         */
        @Override public void blitSprite(ResourceLocation r, int x, int y, int w, int h) { sprites.add(r.getPath()); }
        @Override public void blit(ResourceLocation r, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { sprites.add(r.getPath()); }
        List<Integer> colors() { return fills.stream().map(f -> f.get(4)).toList(); }
    }

    /**
     * Filled by the client level from join; it is cleared just before the shot so that index 0 is
     * the shot's first particle.
     */
    final List<Particle> particles = new ArrayList<>();
    /**
     * Scope state, fog fades and camera shake all live on this client, so they carry from one step
     * of a test to the next.
     */
    final Minecraft mc = Minecraft.getInstance();
    /**
     * Server side of the player; the client copy does not see its slot changes until they are
     * copied across by hand.
     */
    ServerPlayer sp;
    LocalPlayer me;

    // The player joins a fresh world and its client connects with a level that keeps the particles it is shown.
    void join(String name) {
        // The world seed is 38, and the player stands at (0.5, 64, 0.5), so block positions in the
        // tests are relative to that spot.
        StandInLoader.start(true);
        sp = StandInServer.join(StandInServer.start(38), name, 0.5, 64, 0.5);
        // The anonymous level swaps particle spawning for logging, so nothing is simulated and
        // every requested particle is kept.
        me = StandInServer.client(sp, new ClientLevel(Level.OVERWORLD, sp.registryAccess()) {
            @Override public void addParticle(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(p, new Vec3(x, y, z))); }
        });
    }

    /**
     * Advances only the client; the musket test also ticks the server level itself, pairing one
     * server tick with one client tick.
     */
    void tick(int n) { for (int i = 0; i < n; i++) mc.tick(); }

    /**
     * A fresh Frame per call, so each result holds the draw calls of exactly one GUI render.
     */
    Frame frame() { Frame g = new Frame(); mc.gui.render(g, mc.getTimer()); return g; }

    /**
     * The bus returns the event after all listeners have run, so callers read changed fields or
     * isCanceled straight off the result.
     */
    static <E extends net.neoforged.bus.api.Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }

    Camera cam() { return mc.gameRenderer.getMainCamera(); }

    @Test
    void musketReloadAmmoScopeAndTracer() {
        join("marksman");
        // Both copies get the musket in slot 0 and ten bullets in slot 5, so the client HUD and
        // the server reload see the same inventory.
        for (var p : List.of(sp, me)) {
            p.getInventory().setItem(0, new ItemStack(ModItems.MAGIC_MUSKET.get()));
            p.getInventory().setItem(5, new ItemStack(ModItems.MAGIC_BULLET.get(), 10));
        }
        // The reload key is held for exactly one client tick, so the reload starts once.
        MusketClient.RELOAD.setDown(true);
        mc.tick();
        MusketClient.RELOAD.setDown(false);
        for (int i = 0; i < 40; i++) { sp.serverLevel().tick(); mc.tick(); }
        // 42 of the reload's 86 ticks fill 19 of the bar's 40 pixels, right of the hotbar; nothing loaded yet.
        Frame g = frame();
        assertEquals(List.of("0/7", "+10"), g.text);
        // The fill runs from x 338 to 357 and from y 262 to 263: a strip 19 pixels wide and one
        // pixel high.
        assertTrue(g.fills.contains(List.of(338, 262, 357, 263, 0xFFCEA44A)));
        // Sixty more paired ticks take the total past the reload's length: 42 + 60 = 102 ticks.
        for (int i = 0; i < 60; i++) { sp.serverLevel().tick(); mc.tick(); }
        me.getInventory().setItem(0, sp.getMainHandItem().copy()); // the server's slot reaches the client
        // Seven of the ten bullets went into the musket, so the reserve copied over reads +3 (10 −
        // 7).
        me.getInventory().setItem(5, sp.getInventory().getItem(5).copy());
        g = frame();
        assertEquals(List.of("7/7", "+3"), g.text);
        assertEquals(6, g.colors().stream().filter(c -> c == 0xFFCEA44A).count());
        assertTrue(g.colors().contains(0xFFD2283C), "the primed magic round");

        // Aiming in fills the scope over 4 ticks: zoomed view, no hand, the ringed sight.
        ModItems.MAGIC_MUSKET.get().use(mc.level, me, InteractionHand.MAIN_HAND);
        tick(4);
        // A modifier of 0.2 narrows the field of view to a fifth, a 5x zoom.
        assertEquals(0.2F, post(new ComputeFovModifierEvent(1.0F)).getNewFovModifier(), 1e-6);
        assertTrue(post(new RenderHandEvent()).isCanceled());
        assertTrue(frame().colors().contains(0xFFFF3040));

        // A scoped shot at a stone ahead: the server's tracer starts at the sight and flies to the impact.
        for (Level level : List.of(sp.level(), mc.level)) level.setBlockAndUpdate(new BlockPos(0, 63, 3), Blocks.STONE.defaultBlockState());
        // A pitch of 30 tilts the view down toward the stone; both sides are set so that server
        // aim and client sight agree.
        sp.setXRot(30);
        me.setXRot(30);
        particles.clear();
        mc.options.keyAttack.setDown(true);
        mc.tick();
        mc.options.keyAttack.setDown(false);
        // reduce keeps only the last TracerPayload sent, so any earlier payload on the connection
        // does not matter.
        TracerPayload shot = (TracerPayload) sp.connection.sent.stream().filter(TracerPayload.class::isInstance).reduce((a, b) -> b).orElseThrow();
        assertEquals(1, shot.hit());
        assertSame(ParticleTypes.FLAME, particles.get(0).type());
        // The muzzle flame appears 0.603 blocks from the eye, at the scoped sight rather than at
        // the hand.
        assertEquals(0.603, particles.get(0).at().distanceTo(me.getEyePosition()), 1e-3);
        // The trail ends with smoke exactly at the payload's end point, which ties the client
        // particles to the server's result.
        assertEquals(new Particle(ParticleTypes.SMOKE, shot.to()), particles.get(particles.size() - 1));
        // Exactly ten block-dust particles come from the stone impact.
        assertEquals(10, particles.stream().filter(p -> p.type() instanceof BlockParticleOption).count());
    }

    @Test
    void kingdomSmokeAbyssAndDivingFog() {
        join("fogbound");
        float[] far = {0};
        // Sent from the server, so it travels the real network path; the 70 ticks let the fade-in
        // finish before the fog is read.
        PacketDistributor.sendToPlayer(sp, new KingdomAtmospherePayload(true));
        tick(70);
        // The listener cancels the event so its new far plane is used; the vanilla 192 blocks come
        // down to 52.
        var fog = post(new ViewportEvent.RenderFog(cam(), 0, FogType.NONE, 0, 192));
        assertTrue(fog.isCanceled());
        assertEquals(52, fog.getFarPlaneDistance(), 1e-4);
        // White input is passed in, so the returned channels are exactly the tint the kingdom
        // applies.
        var color = post(new ViewportEvent.ComputeFogColor(cam(), 0, 1, 1, 1));
        assertArrayEquals(new float[]{0.2605F, 0.235F, 0.303F}, new float[]{color.getRed(), color.getGreen(), color.getBlue()}, 1e-4F);
        PacketDistributor.sendToPlayer(sp, new KingdomAtmospherePayload(false));

        // A smoke cloud grown round the camera hazes the view down to 1.5 blocks; the kingdom has faded meanwhile.
        SmokeCloudEntity cloud = ModEntities.SMOKE_CLOUD.get().create(mc.level);
        // The cloud is centred one block below the eye, so the camera is inside it as it grows.
        cloud.setPos(me.getEyePosition().subtract(0, 1, 0));
        mc.level.addFreshEntity(cloud);
        tick(120);
        fog = post(new ViewportEvent.RenderFog(cam(), 0, FogType.NONE, 0, 192));
        assertEquals(0, fog.getNearPlaneDistance());
        assertEquals(1.5, fog.getFarPlaneDistance(), 1e-3);
        color = post(new ViewportEvent.ComputeFogColor(cam(), 0, 1, 1, 1));
        assertArrayEquals(new float[]{0.64F, 0.65F, 0.67F}, new float[]{color.getRed(), color.getGreen(), color.getBlue()}, 1e-3F);
        // Discarded so its haze does not cover the abyss checks that follow.
        cloud.discard();

        // Deep in the abyss (feet at y -30) the darkness eases to 50/70: fog colour and the lightmap follow it.
        me.setPos(0.5, -30, 0.5);
        var abyss = sp.server.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(ModAbyss.ABYSS_BIOME);
        // The biome is set on the client level at the camera's block, where the fog and light
        // hooks read it.
        mc.level.setBiome(cam().getBlockPosition(), abyss);
        tick(40);
        // f = 50/70 ≈ 0.714, so the expected red is 1 − 0.92 × 0.714 ≈ 0.343.
        float f = 50 / 70F;
        assertEquals(1 - 0.92F * f, post(new ViewportEvent.ComputeFogColor(cam(), 0, 1, 1, 1)).getRed(), 1e-4);
        Vector3f light = new Vector3f(1, 1, 1);
        // The overworld effects come from the mod's RegisterDimensionSpecialEffectsEvent, and its
        // lightmap hook is called directly on a white colour.
        StandInLoader.start(true).event(RegisterDimensionSpecialEffectsEvent.class).getEffects().get(BuiltinDimensionTypes.OVERWORLD_EFFECTS)
                .adjustLightmapColors(mc.level, 1, 0, 1, 0, 15, 0, light);
        // Red stays 1; green drops to about 0.971 (1 − 0.04 × 0.714) and blue to about 0.929 (1 −
        // 0.1 × 0.714).
        assertEquals(new Vector3f(1, 1 - 0.04F * f, 1 - 0.1F * f), light);

        // Diving fog: the high-pressure water closes in; an inlaid red eye sees 72 blocks.
        fog = post(new ViewportEvent.RenderFog(cam(), 0, FogType.WATER, 0, 96));
        assertEquals(List.of(-8F, 40F, true), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), fog.isCanceled()));
        ItemStack helmet = new ItemStack(ModDiving.DIVING_HELMET.get());
        helmet.set(ModComponents.RED_EYE.get(), Unit.INSTANCE);
        me.setItemSlot(EquipmentSlot.HEAD, helmet);
        // The red eye gives 72 blocks whatever far plane comes in, here 30.
        assertEquals(72, post(new ViewportEvent.RenderFog(cam(), 0, FogType.WATER, 0, 30)).getFarPlaneDistance());
    }

    @Test
    void bossBarAmmoShakeTooltipsAndOxygenHud() {
        join("diver");
        // The Freischutz's bar: two rounds left in phase three fill the two right slots, both tipped red.
        FreischutzEntity frei = ModEntities.FREISCHUTZ.get().create(mc.level);
        CompoundTag data = new CompoundTag();
        // Loading a tag with Rounds set to 2 is how the boss gets its remaining round count
        // without a fight.
        data.putInt("Rounds", 2);
        frei.load(data);
        frei.setHealth(frei.getMaxHealth() * 0.25F);
        // Ten blocks east of the player, inside the client level, so the overlay listener can find
        // it by its bar.
        frei.setPos(10.5, 64, 0.5);
        mc.level.addFreshEntity(frei);
        Frame g = new Frame();
        // Posted with x 149, y 12 and an increment of 19; the listener raises the increment to 29
        // to make room for the round slots.
        var bar = post(new CustomizeGuiOverlayEvent.BossEventProgress(g, new BossEvent(UUID.randomUUID(), frei.getDisplayName(),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10) {}, 149, 12, 19));
        assertEquals(29, bar.getIncrement());
        int empty = 0x66000000, brass = 0xFFCEA44A, dark = 0xFF8A6A2A, red = 0xFFE0283C;
        // Seven slots: five empty fills, then each of the two loaded slots as three fills, brass,
        // dark and red, which makes 5 + 2 × 3 = 11 fills.
        assertEquals(List.of(empty, empty, empty, empty, empty, brass, dark, red, brass, dark, red), g.colors());

        // Camera shake through Kael's client hook: none from 30 blocks; close, it turns the view and dies away.
        KaelEntity.clientShake.accept(me.position().add(30, 0, 0), 1.0F);
        assertEquals(10, post(new ViewportEvent.ComputeCameraAngles(cam(), 0, 10, 20, 0)).getYaw());
        KaelEntity.clientShake.accept(me.position(), 1.3F);
        var angles = post(new ViewportEvent.ComputeCameraAngles(cam(), 0, 10, 20, 0));
        assertNotEquals(List.of(10F, 20F, 0F), List.of(angles.getYaw(), angles.getPitch(), angles.getRoll()));
        // Twenty-five ticks are enough for the shake to die away completely.
        tick(25);
        angles = post(new ViewportEvent.ComputeCameraAngles(cam(), 0, 10, 20, 0));
        assertEquals(List.of(10F, 20F, 0F), List.of(angles.getYaw(), angles.getPitch(), angles.getRoll()));

        // A helmet with 900 ticks of oxygen and an inlaid red eye: its tooltip lines, and underwater 2.5 bubbles.
        ItemStack helmet = new ItemStack(ModDiving.DIVING_HELMET.get());
        OxygenTankItem.setOxygen(helmet, 900);
        helmet.set(ModComponents.RED_EYE.get(), Unit.INSTANCE);
        // The tooltip list must be mutable, since listeners append to it; it starts with one line.
        List<Component> lines = post(new ItemTooltipEvent(helmet, me, new ArrayList<>(List.of(Component.literal("Helmet"))))).getToolTip();
        assertEquals(List.of("Helmet", "item.hunters_almanac.red_eye.inlaid", "item.hunters_almanac.oxygen_tank.amount",
                "item.hunters_almanac.oxygen_helmet.hint"), lines.stream().map(Component::getString).toList());
        // A loose red eye gets one added line, two lines in all.
        assertEquals(2, post(new ItemTooltipEvent(new ItemStack(ModDiving.RED_EYE.get()), me, new ArrayList<>(List.of(Component.literal("Eye"))))).getToolTip().size());
        me.setItemSlot(EquipmentSlot.HEAD, helmet);
        // While the eye is dry no oxygen gauge sprite is drawn.
        assertEquals(List.of(), frame().sprites, "dry: no gauge");
        mc.level.setBlock(BlockPos.containing(me.getEyePosition()), Blocks.WATER.defaultBlockState(), 3);
        g = frame();
        String full = "hud/oxygen_full", half = "hud/oxygen_half", none = "hud/oxygen_empty";
        // Ten bubble slots: two full, one half and seven empty, 2.5 bubbles in all.
        assertEquals(List.of(full, full, half, none, none, none, none, none, none, none), g.sprites);
        // The gauge adds its row to the right-hand HUD stack, so the next row there starts at 49.
        assertEquals(49, mc.gui.rightHeight);
    }

    @Test
    void submarineCrewViewPeriscopeAndHud() {
        join("crew");
        NautilusEntity sub = ModVehicles.NAUTILUS.get().create(mc.level);
        sub.moveTo(0.5, 40, 10.5, 0, 0);
        mc.level.addFreshEntity(sub);
        // Riding is started on the client copy only; the seat position then comes from the sync
        // payload.
        me.startRiding(sub);
        // Half of the capacity, so the fuel bar should be half full.
        sub.setFuel(sub.fuelCapacity() / 2);
        // The server places the crewman on the upper deck facing the periscope; he looks at its housing.
        PacketDistributor.sendToPlayer(sp, new SubSyncPayload(sub.getId(), me.getId(), 0, 3.125F, 0.5F));
        tick(3);
        assertEquals(new Vec3(0, 3.125, 0.5), sub.walkingPos(me));
        SubLayout.Station scope = sub.layout().stations().get(sub.layout().indexOf(SubLayout.StationType.PERISCOPE));
        Vec3 d = sub.toWorld(scope.box().getCenter()).subtract(me.getEyePosition());
        // The yaw uses atan2(−dx, dz), Minecraft's convention that yaw 0 looks along +z; a target
        // straight ahead along +z gives 0°.
        me.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        // The pitch is negated because a positive pitch looks down; a target above the eye gives a
        // negative angle.
        me.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z))));
        // One tick lets the crosshair target update to the new look before the frame is drawn.
        tick(1);
        Frame g = frame();
        // Half a tank fills 32 of the fuel bar's 64 pixels; the station under the crosshair is named. Under water the
        // fog starts past the hull's walkable extent.
        assertTrue(g.fills.stream().anyMatch(f -> f.subList(0, 4).equals(List.of(40, 7, 72, 14))));
        assertTrue(g.text.contains("hud.hunters_almanac.station.periscope"));
        var fog = post(new ViewportEvent.RenderFog(cam(), 0, FogType.WATER, 0, 30));
        assertEquals(List.of(8.125F, 64.125F, true), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), fog.isCanceled()));

        // Use on it: the view moves to the periscope head, zoomed and masked; a sneak press hands it back.
        assertTrue(post(new InputEvent.InteractionKeyMappingTriggered(false)).isCanceled());
        // The camera passes to a Marker entity placed at the periscope head of the sub's layout.
        assertInstanceOf(Marker.class, mc.getCameraEntity());
        assertEquals(0, mc.getCameraEntity().position().distanceTo(sub.toWorld(sub.layout().periscope())), 1e-6);
        assertEquals(0.55F, post(new ComputeFovModifierEvent(1.0F)).getNewFovModifier());
        assertTrue(frame().sprites.contains("textures/gui/periscope.png"));
        // Sneak is held for one client tick, which is enough to return the view to the player.
        mc.options.keyShift.setDown(true);
        tick(1);
        mc.options.keyShift.setDown(false);
        assertSame(me, mc.getCameraEntity());
    }
}
