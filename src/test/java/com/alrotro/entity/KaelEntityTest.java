/*
 * Drives a Kael boss through the server tick loop and checks each stage of its fight. The stages
 * are kneeling, a wake cutscene started by a player entering the hall behind him, rising,
 * standing, two health-threshold phase changes, and a timed collapse ending in removal, a kill
 * count, an advancement and a trophy drop. The helpers build the scene in order: player() starts a
 * server with the player outside the trigger box, kneeling() spawns Kael at the throne, and
 * awake() moves the player behind him and ticks through the whole cutscene. The before and after
 * hooks null the client's player for each run and then restore it.
 */
package com.alrotro.entity;

import static com.alrotro.entity.KaelEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.AlroTro;
import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.network.KaelCutscenePayload;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModTrophies;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KaelEntityTest {
    // These runs have no client attached, so the cutscene payload reaches a server-only handler.
    private LocalPlayer client;

    @BeforeEach
    void detachClient() {
        // Kept in a field before being nulled, so the after-hook can put the same instance back.
        client = Minecraft.getInstance().player;
        Minecraft.getInstance().player = null;
    }

    @AfterEach
    void reattachClient() { Minecraft.getInstance().player = client; }

    /**
     * Advances the whole level n ticks, one at a time; an n of 0 does nothing.
     */
    static void tick(ServerLevel level, int n) { for (int i = 0; i < n; i++) level.tick(); }

    /**
     * A melee hit credited to p, so Kael's damage rules and the kill credit see a player attacker.
     */
    static DamageSource hit(ServerPlayer p) { return p.damageSources().playerAttack(p); }

    // Kael kneeling at his throne (0.5, 64, 0.5), facing south (+z).
    static KaelEntity kneeling(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        KaelEntity kael = ModEntities.KAEL.get().create(level);
        // moveTo comes first so the difficulty lookup uses the throne's block position, and
        // finalizeSpawn runs before addFreshEntity puts him in the level.
        kael.moveTo(0.5, 64, 0.5, 0, 0);
        kael.finalizeSpawn(level, level.getCurrentDifficultyAt(kael.blockPosition()), MobSpawnType.SPAWN_EGG, null);
        level.addFreshEntity(kael);
        return kael;
    }

    // The player steps into the hall behind him and the wake cutscene plays to its end.
    static KaelEntity awake(ServerPlayer p) {
        KaelEntity kael = kneeling(p);
        // z -6 is six blocks behind a south-facing Kael, inside the trigger box; 240 ticks covers
        // the cutscene, which the first test sees end by tick 236 (5 + 100 + 131).
        p.teleportTo(0.5, 64, -6);
        tick(p.serverLevel(), 240);
        return kael;
    }

    // A player 40 blocks in front of the throne, outside the trigger box (4 in front to 16 behind).
    static ServerPlayer player(String name) { return StandInServer.join(StandInServer.start(23), name, 0.5, 64, 40); }

    @Test
    void wakesOnIntruderFightsThroughPhasesAndDies() {
        ServerPlayer p = player("kael_hunter");
        ServerLevel level = p.serverLevel();
        // Invulnerable, so Kael's attacks cannot end the test before every phase is reached.
        p.getAbilities().invulnerable = true;
        KaelEntity kael = kneeling(p);
        tick(level, 20);
        assertEquals(KNEEL, kael.getState());
        // A kneeling Kael refuses damage, so hurt returns false.
        assertFalse(kael.hurt(hit(p), 10));
        p.teleportTo(0.5, 64, -6);
        tick(level, 5);
        // Only cutscene payloads are kept from everything sent on the player's connection; one
        // trigger must send exactly one.
        List<KaelCutscenePayload> sent = p.connection.sent.stream().filter(KaelCutscenePayload.class::isInstance).map(KaelCutscenePayload.class::cast).toList();
        assertEquals(1, sent.size());
        assertEquals(kael.getId(), sent.get(0).kaelId());
        assertEquals(180, Math.abs(sent.get(0).targetYaw()), 1e-3); // turns to face the viewer behind him
        // Five ticks in, the viewer is already protected; the flag is checked again once RISE and
        // then STAND have passed.
        assertTrue(isCutsceneProtected(p));
        tick(level, 100);
        assertEquals(RISE, kael.getState());
        tick(level, 131);
        assertEquals(STAND, kael.getState());
        assertFalse(isCutsceneProtected(p));

        // The asserted values fit a 240-point health pool: a 200 hit is held at 60%, 240 × 0.6 =
        // 144, and the later one at 30%, 240 × 0.3 = 72.
        assertTrue(kael.hurt(hit(p), 200));
        assertEquals(144, kael.getHealth()); // one hit stops at 60%
        // The phase change shows on the next tick, not inside hurt.
        tick(level, 1);
        assertEquals(PHASE, kael.getState());
        assertEquals(2, kael.getPhase());
        // While in PHASE, hits are refused.
        assertFalse(kael.hurt(hit(p), 10));
        tick(level, 50);
        // Echoes are searched for in Kael's box grown by 30 blocks; both found must already target
        // the player.
        List<EchoEntity> echoes = level.getEntitiesOfClass(EchoEntity.class, kael.getBoundingBox().inflate(30));
        assertEquals(2, echoes.size());
        assertSame(p, echoes.get(0).getTarget());
        // Truce: his echoes neither hurt him nor become his target.
        assertFalse(kael.hurt(kael.damageSources().mobAttack(echoes.get(0)), 5));
        kael.setTarget(echoes.get(0));
        assertSame(p, kael.getTarget());

        tick(level, 20);
        assertTrue(kael.hurt(hit(p), 200));
        assertEquals(72, kael.getHealth()); // and at 30%
        tick(level, 1);
        assertEquals(ROAR, kael.getState());
        assertEquals(3, kael.getPhase());
        // After 40 ticks the next 200 hit does not kill him: he enters DYING at exactly 1 health.
        tick(level, 40);
        kael.hurt(hit(p), 200);
        assertEquals(DYING, kael.getState());
        assertEquals(1, kael.getHealth());
        // The collapse finishes within 100 ticks, after which removal, the almanac kill count, the
        // boss advancement and a single trophy item within 8 blocks are checked.
        tick(level, 100);
        assertTrue(kael.isRemoved());
        assertEquals(1, AlmanacEvents.data(p).killCount("kael"));
        assertTrue(p.getAdvancements().getOrStartProgress(p.server.getAdvancements().get(AlroTro.id("boss/kael"))).isDone());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, kael.getBoundingBox().inflate(8),
                e -> e.getItem().is(ModTrophies.ITEM.get(TrophyBoss.KAEL).get())).size());
    }

    @Test
    void damageScalesAndPhasesHoldTheirThresholds() {
        ServerPlayer p = player("kael_rules");
        p.getAbilities().invulnerable = true;
        KaelEntity kael = awake(p);
        // thrown(null, p) is a projectile source with p as owner and no projectile entity; 20 is
        // halved to 10, so 240 falls to 230.
        kael.hurt(p.damageSources().thrown(null, p), 20);
        assertEquals(230, kael.getHealth()); // projectiles deal half
        // 20 ticks separate the hits so hurt time from the first has run out before the second.
        tick(p.serverLevel(), 20);
        kael.hurt(hit(p), 1000);
        assertEquals(144, kael.getHealth()); // a lethal blow in phase one only reaches the threshold
        assertFalse(kael.isDeadOrDying());
        // 51 ticks after the threshold hit, one more than the first test waits after its phase
        // change, so PHASE is over before the kill is tried.
        tick(p.serverLevel(), 51);
        kael.hurt(kael.damageSources().source(DamageTypes.GENERIC_KILL), 1000);
        assertTrue(kael.isDeadOrDying()); // damage that bypasses invulnerability kills outright, with no collapse
        assertNotEquals(DYING, kael.getState());
    }

    @Test
    void cutsceneProtectsItsViewersForItsLength() {
        ServerPlayer p = player("kael_viewer");
        kneeling(p);
        p.teleportTo(0.5, 64, -6);
        tick(p.serverLevel(), 5);
        // Five ticks after the player enters, damage to the viewer is refused; after 231 more (236
        // in all) the same hit lands, matching the cutscene timing of the first test.
        assertFalse(p.hurt(p.damageSources().generic(), 5));
        tick(p.serverLevel(), 231);
        assertTrue(p.hurt(p.damageSources().generic(), 5));
    }
}
