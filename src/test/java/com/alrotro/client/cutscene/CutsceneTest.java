/*
 * Runs three boss cutscenes on the client through one shared check. A payload is sent to the
 * joined player, and the camera must switch at once to a separate entity at the scripted first eye
 * position. Meanwhile the player's motion and forward input must read zero. The camera must then
 * ease back to the player's eye and hand control back after exactly the given number of ticks. The
 * loop reuses one player and one client, so each cutscene must fully release the camera before the
 * next payload arrives.
 */
package com.alrotro.client.cutscene;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.network.BlackKingCutscenePayload;
import com.alrotro.network.FreischutzCutscenePayload;
import com.alrotro.network.KaelCutscenePayload;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class CutsceneTest {
    /**
     * One case: the payload to send, a check for whether its cutscene is running, how many ticks
     * it lasts, and where the camera's eye must sit on the first shot.
     */
    record Run(CustomPacketPayload payload, BooleanSupplier active, int ticks, Vec3 firstEye) {}

    @Test
    void eachCutsceneTakesTheCameraFromItsPayloadRunsItsTicksAndGivesItBack() {
        StandInLoader.start(true);
        ServerPlayer sp = StandInServer.join(StandInServer.start(39), "viewer", 0.5, 64, 0.5);
        LocalPlayer me = StandInServer.client(sp);
        Minecraft mc = Minecraft.getInstance();
        Vec3 eye = me.getEyePosition();
        // First shots: the Black King's throne seen from 15 blocks beyond the bridge centre, 10 up; behind the
        // Freischutz's target, off its shoulder; Kael's establishing shot at (-5.5, 5, -9) in his home frame.
        for (Run r : List.of(
                new Run(new BlackKingCutscenePayload(-1, 0.5, 64, -20, 0.5, 64, 0), BlackKingCutscene::isActive, 170, new Vec3(0.5, 74, 15)),
                new Run(new FreischutzCutscenePayload(-1, me.getId(), 0.5, 64, 10.5), FreischutzCutscene::isActive, 140, eye.add(-0.8, 0.5, -2.2)),
                new Run(new KaelCutscenePayload(-1, 0.5, 64, 20.5, 0, 180), KaelCutscene::isActive, 220, new Vec3(6, 69, 11.5)))) {
            // Nonzero motion is set first so the check below can show that starting the cutscene
            // clears it.
            me.setDeltaMovement(0.3, 0.2, 0.3);
            PacketDistributor.sendToPlayer(sp, r.payload());
            Entity cam = mc.getCameraEntity();
            // The cutscene must be active straight after sending, before any tick has run.
            assertTrue(r.active().getAsBoolean());
            assertNotSame(me, cam);
            // The camera entity captured here is the one checked again after the ticks, so it must
            // be the same object for the whole cutscene.
            assertEquals(0, cam.getEyePosition().distanceTo(r.firstEye()), 1e-6);
            assertEquals(Vec3.ZERO, me.getDeltaMovement());
            Input in = new Input();
            in.forwardImpulse = 1;
            // Forward impulse 1 goes into the event and must come out as 0, so movement input is
            // swallowed while the cutscene runs.
            assertEquals(0, NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(in)).getInput().forwardImpulse);
            // Starting at 1 runs ticks - 1 ticks, for example 169 of 170 for the Black King, so
            // the cutscene is still on at this point and ends on the next tick.
            for (int i = 1; i < r.ticks(); i++) mc.tick();
            assertTrue(r.active().getAsBoolean());
            assertEquals(0, cam.getEyePosition().distanceTo(me.getEyePosition()), 0.25, "eased back to the player's eye");
            mc.tick();
            assertFalse(r.active().getAsBoolean());
            // Control only counts as returned once the client's camera entity is the player object
            // itself again.
            assertSame(me, mc.getCameraEntity());
        }
    }
}
