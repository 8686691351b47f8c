/*
 * Drives a star golem that stays dormant until a player comes close, fights with states that
 * include sweep or slam, and walks back to its spawn once the player is far away. A second test
 * checks that its damage is scaled by hit type and by the side it is hit from. Uses
 * StarstainedTest's helpers for players, spawning, ticking until a condition and killing.
 */
package com.alrotro.entity;

import static com.alrotro.entity.StarstainedTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModEntities;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import org.junit.jupiter.api.Test;

class StarGolemTest {
    @Test
    void golemWakesFightsAndGoesHome() {
        ServerPlayer p = player(21);
        ServerLevel level = p.serverLevel();
        p.teleportTo(0.5, 64, 12.5);
        StarGolemEntity golem = spawn(level, ModEntities.STAR_GOLEM, 0.5, 0.5, MobSpawnType.STRUCTURE);
        // At 12 blocks the golem stays dormant and without a target for 40 ticks; at 6 blocks it
        // wakes and targets within one tick.
        assertFalse(until(level, 40, () -> !golem.isDormant() || golem.getTarget() != null));
        p.teleportTo(0.5, 64, 6.5);
        level.tick();
        assertFalse(golem.isDormant());
        assertSame(p, golem.getTarget());
        Set<Integer> states = new HashSet<>();
        // Every state seen is recorded until the player is first hurt, so the failure message can
        // list them.
        assertTrue(until(level, 300, () -> {
            states.add(golem.getState());
            return p.getHealth() < 20;
        }));
        assertTrue(states.contains(StarGolemEntity.SWEEP) || states.contains(StarGolemEntity.SLAM), states::toString);
        p.teleportTo(0.5, 64, 60.5);
        // Home means no target and within 2 blocks (squared distance 4) of the centre of block (0,
        // 64, 0); the golem stays awake after getting there.
        assertTrue(until(level, 400, () -> golem.getTarget() == null && new BlockPos(0, 64, 0).distToCenterSqr(golem.position()) <= 4));
        assertFalse(golem.isDormant());
        kill(golem, p);
    }

    @Test
    void damageScalingAndStagger() {
        ServerPlayer p = player(211);
        ServerLevel level = p.serverLevel();
        StarGolemEntity golem = spawn(level, ModEntities.STAR_GOLEM, 0.5, 0.5, MobSpawnType.STRUCTURE);
        p.teleportTo(0.5, 64, 3.5); // in front (the golem faces +z)
        float hp = golem.getHealth();
        assertTrue(golem.hurt(p.damageSources().playerAttack(p), 10));
        assertEquals(hp - 10, golem.getHealth(), 1e-4);
        assertFalse(golem.isDormant());
        assertSame(p, golem.getTarget());
        // An anonymous arrow built on the MARKER type, placed in front of the golem, is the direct
        // entity of the projectile hit.
        AbstractArrow arrow = new AbstractArrow((EntityType) EntityType.MARKER, level) {};
        arrow.setPos(0.5, 65, 3.5);
        // Clearing invulnerableTime lets the next hit through at once instead of waiting for hurt
        // time to lapse.
        golem.invulnerableTime = 0;
        assertTrue(golem.hurt(p.damageSources().mobProjectile(arrow, p), 10));
        // From the front a 10 melee hit costs 10 and a 10 arrow costs 2; from behind a 10 melee
        // hit costs 15 (hp - 12 to hp - 27) and staggers.
        assertEquals(hp - 12, golem.getHealth(), 1e-4);
        assertEquals(StarGolemEntity.IDLE, golem.getState());
        p.teleportTo(0.5, 64, -2.5); // behind
        golem.invulnerableTime = 0;
        assertTrue(golem.hurt(p.damageSources().playerAttack(p), 10));
        assertEquals(hp - 27, golem.getHealth(), 1e-4);
        assertEquals(StarGolemEntity.STAGGER, golem.getState());
        // raiseTicks is 20 at full health and 14 at half.
        assertEquals(20, golem.raiseTicks());
        golem.setHealth(golem.getMaxHealth() / 2);
        assertEquals(14, golem.raiseTicks());
    }
}
