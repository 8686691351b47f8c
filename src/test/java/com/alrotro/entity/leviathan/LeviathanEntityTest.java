/*
 * Tests the leviathan boss at its lair and its per-part damage rules. diverAtLair() builds a fresh
 * overworld level deep enough for the lair, floods a box around the lair block and joins a player
 * in the water. The lair is expected to spawn the leviathan, which bites the diver, dies to a
 * lethal hit, counts in the almanac and is not spawned again at once. The second test hits a body
 * part, the neck and the head in turn, checking both the health lost and the message shown for
 * each hit.
 */
package com.alrotro.entity.leviathan;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModEntities;
import java.util.List;
import java.util.OptionalLong;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class LeviathanEntityTest {
    static final BlockPos LAIR = new BlockPos(0, -270, 0);

    static void tick(ServerLevel level, int n) { for (int i = 0; i < n; i++) level.tick(); }

    static DamageSource hit(ServerPlayer p) { return p.damageSources().playerAttack(p); }

    /**
     * Searches within 200 blocks of the lair block.
     */
    static List<LeviathanEntity> leviathans(ServerLevel level) { return level.getEntitiesOfClass(LeviathanEntity.class, new AABB(LAIR).inflate(200)); }

    /**
     * Text of the most recent component in the player's shown list, or "" when nothing has been
     * shown.
     */
    static String lastShown(ServerPlayer p) { return p.shown.isEmpty() ? "" : p.shown.get(p.shown.size() - 1).getString(); }

    // An overworld reaching down to Y -320, as the abyss needs; the lair block on the sea floor as LairPiece
    // places it, deep water around it, and a diver in the water 10 blocks from it.
    static ServerPlayer diverAtLair() {
        MinecraftServer server = StandInServer.start(24);
        LevelStem stem = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM).get(LevelStem.OVERWORLD);
        // The new level keeps the stock overworld generator but uses a dimension type from Y -320
        // with height 704, so its top is 384 and the lair at -270 lies inside.
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, new LevelStem(() -> new DimensionType(OptionalLong.empty(), -320, 704), stem.generator()));
        // 25 by 25 blocks of water from Y -272 to -258, holding both the lair at -270 and the
        // diver at -262.
        for (BlockPos b : BlockPos.betweenClosed(-12, -272, -12, 12, -258, 12)) level.setBlock(b, Blocks.WATER.defaultBlockState(), 18);
        level.setBlock(LAIR, ModAbyss.LEVIATHAN_LAIR.get().defaultBlockState(), 2);
        return StandInServer.join(server, "diver", 10.5, -262, 0.5);
    }

    @Test
    void lairSpawnsItForADiverItHuntsAndDies() {
        ServerPlayer p = diverAtLair();
        ServerLevel level = p.serverLevel();
        tick(level, 40);
        LeviathanEntity lev = leviathans(level).get(0);
        // Expected to float 6 above the lair block, at Y -264, within half a block.
        assertEquals(LAIR.getY() + 6, lev.getY(), 0.5);
        assertTrue(p.shown.stream().anyMatch(c -> c.getString().equals("message.hunters_almanac.leviathan_wakes")));
        int t = 0;
        while (p.getHealth() == 20 && t++ < 600) level.tick();
        assertEquals(4, p.getHealth()); // bitten on a charge
        // A lethal hit; 80 ticks let it die and be removed, and 80 more confirm no new leviathan
        // appears.
        lev.hurt(hit(p), 1000);
        tick(level, 80);
        assertTrue(lev.isRemoved());
        assertEquals(1, AlmanacEvents.data(p).killCount("leviathan"));
        tick(level, 80);
        assertTrue(leviathans(level).isEmpty()); // the lair was told: no respawn for a day
    }

    @Test
    void damageIsScaledByPartPlateAndHead() {
        ServerPlayer p = StandInServer.join(StandInServer.start(24), "harpooner", 0.5, 40, 0.5);
        ServerLevel level = p.serverLevel();
        LeviathanEntity lev = ModEntities.LEVIATHAN.get().create(level);
        // Added without a lair, 20 blocks from the harpooner, and ticked once before its parts are
        // read.
        lev.moveTo(0.5, 40, 20.5, 0, 0);
        level.addFreshEntity(lev);
        tick(level, 1);
        LeviathanPart segment = (LeviathanPart) lev.getParts()[5], neck = (LeviathanPart) lev.getParts()[1];
        // One-element holder for the health before each hit, updated after each check.
        float[] hp = {lev.getHealth()};
        Runnable[] hits = {
                () -> segment.hurt(hit(p), 10), // plated: x0.35, melee x0.75
                () -> segment.hurt(p.damageSources().explosion(null, p), 10), // breaks the plate, still plated
                () -> segment.hurt(hit(p), 10), // broken: x2
                () -> neck.hurt(hit(p), 10),
                () -> lev.hurt(hit(p), 10), // the head: x2
                () -> lev.hurt(p.damageSources().explosion(null, p), 10)};
        // From the per-hit factors with a base of 10: plated melee 10 × 0.35 × 0.75 = 2.625,
        // plated explosion 10 × 0.35 = 3.5, broken melee 10 × 2 × 0.75 = 15, neck melee 10 × 0.75
        // = 7.5, head melee 10 × 2 × 0.75 = 15.
        float[] lost = {2.625F, 3.5F, 15, 7.5F, 15, 10};
        String[] said = {"armored", "armored", "weak_spot", "weak_spot", "headshot", "headshot"};
        for (int i = 0; i < hits.length; i++) {
            hits[i].run();
            assertEquals(lost[i], hp[0] - lev.getHealth(), 1e-3, "hit " + i);
            assertEquals("message.hunters_almanac." + said[i], lastShown(p), "hit " + i);
            hp[0] = lev.getHealth();
            // 20 ticks pass between hits so each lands in full rather than being cut by hurt time.
            tick(level, 20);
        }
        // After the explosion, segment 3 is expected broken and segment 4 intact.
        assertTrue(lev.isBroken(3));
        assertFalse(lev.isBroken(4));
        // Drowning on the body and falling on a part are both refused.
        assertFalse(lev.hurt(lev.damageSources().source(DamageTypes.DROWN), 10));
        assertFalse(segment.hurt(lev.damageSources().source(DamageTypes.FALL), 10));
    }
}
