/*
 * Follows the puppeteer boss through her show. She stays dormant until a player comes near; in act
 * one a puppet knight hangs on threads held by knots; after a descent, act two has her waking
 * marionettes and blinking between stage slots. A curtain ends act two at a health floor, act
 * three brings four decoys that burst when a player breaks one, and a dying state ends in removal.
 * puppeteer() builds the scene, optionally resuming from saved data such as PState, and near()
 * finds entities within 60 blocks of HOME. PuppetStage turns stage coordinates into the world
 * positions of the slots and pits the tests check.
 */
package com.alrotro.entity.puppet;

import static com.alrotro.entity.puppet.PuppeteerEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.AlroTro;
import com.alrotro.almanac.AlmanacEvents;
import com.alrotro.registry.ModBlocks;
import com.alrotro.registry.ModEntities;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class PuppeteerEntityTest {
    static final Vec3 HOME = new Vec3(0.5, 64, 0.5);

    static void tick(ServerLevel level, int n) { for (int i = 0; i < n; i++) level.tick(); }

    static DamageSource hit(ServerPlayer p) { return p.damageSources().playerAttack(p); }

    static <T extends net.minecraft.world.entity.Entity> List<T> near(ServerLevel level, Class<T> type) {
        // The box is the single point HOME grown by 60 each way.
        return level.getEntitiesOfClass(type, new AABB(HOME, HOME).inflate(60));
    }

    // A puppeteer at HOME facing south outside any theater (saved data, if given, loaded as from a chunk), the
    // audience of marionettes in front of her, and a player that takes no damage 40 blocks away.
    static PuppeteerEntity puppeteer(ServerPlayer p, CompoundTag saved, int audience, boolean awake) {
        ServerLevel level = p.serverLevel();
        PuppeteerEntity pup = ModEntities.PUPPETEER.get().create(level);
        pup.moveTo(HOME.x, HOME.y, HOME.z, 0, 0);
        pup.finalizeSpawn(level, level.getCurrentDifficultyAt(pup.blockPosition()), MobSpawnType.SPAWN_EGG, null);
        // Saved data loads after finalizeSpawn, so it overrides the fresh spawn's values, and
        // before the entity joins the level.
        if (saved != null) pup.load(saved);
        level.addFreshEntity(pup);
        for (int i = 0; i < audience; i++) {
            SmallMarionetteEntity m = ModEntities.SMALL_MARIONETTE.get().create(level);
            // Marionettes stand 3 apart, at x -7.5, -4.5 and -1.5 for an audience of three, 14
            // blocks south of her and turned back toward her with yaw 180.
            m.moveTo(-7.5 + 3 * i, 64, 14.5, 180, 0);
            CompoundTag tag = new CompoundTag();
            tag.putBoolean("Awake", true);
            // Only when awake is set does each marionette load Awake; otherwise they start asleep,
            // as the first test needs until act two wakes three.
            if (awake) m.load(tag);
            level.addFreshEntity(m);
        }
        p.getAbilities().invulnerable = true;
        return pup;
    }

    static ServerPlayer player(String name) { return StandInServer.join(StandInServer.start(25), name, 0.5, 64, 40.5); }

    @Test
    void showRunsFromDormantThroughTheActsToHerDeath() {
        ServerPlayer p = player("puppet_hunter");
        ServerLevel level = p.serverLevel();
        PuppeteerEntity pup = puppeteer(p, null, 3, false);
        // At 40 blocks she stays dormant; from 12 blocks she reaches ACT1 within 10 ticks and
        // refuses damage in it.
        tick(level, 20);
        assertEquals(DORMANT, pup.getState());
        p.teleportTo(0.5, 64, 12.5);
        tick(level, 10);
        assertEquals(ACT1, pup.getState());
        assertFalse(pup.hurt(hit(p), 10));
        PuppetKnightEntity knight = near(level, PuppetKnightEntity.class).get(0);
        assertEquals(new Vec3(0.5, 64, 2.5), knight.position()); // on the stage point at her ground level
        List<PuppetKnotEntity> knots = near(level, PuppetKnotEntity.class);
        assertEquals(5, knots.size());
        tick(level, 60);
        // The knight itself takes no damage; the five knots are what is cut.
        assertFalse(knight.hurt(hit(p), 50));
        for (PuppetKnotEntity knot : knots) {
            for (int h = 0; h < 3; h++) { // three spaced hits cut a thread
                assertTrue(knot.isAlive());
                // One-point hits 4 ticks apart, and the knot must still be alive before each of
                // them.
                knot.hurt(hit(p), 1);
                tick(level, 4);
            }
        }
        assertEquals(PuppetKnightEntity.ALL_CUT, knight.cutMask());
        assertEquals(PuppetKnightEntity.COLLAPSE, knight.getState());
        // The collapsed knight is gone after 90 ticks and she descends; 35 ticks later act two
        // begins.
        tick(level, 90);
        assertTrue(knight.isRemoved());
        assertEquals(DESCEND, pup.getState());
        tick(level, 35);
        assertEquals(ACT2, pup.getState());

        // A 130 hit and one tick must leave all three marionettes awake.
        pup.hurt(hit(p), 130);
        tick(level, 1);
        assertEquals(3, near(level, SmallMarionetteEntity.class).stream().filter(SmallMarionetteEntity::isAwake).count());
        tick(level, 20);
        pup.hurt(hit(p), 500); // a lethal blow in act two ends at the curtain
        // The blow is expected to stop her at 120 health.
        assertEquals(120, pup.getHealth(), 1e-3);
        tick(level, 1);
        assertEquals(CURTAIN, pup.getState());
        // 31 ticks after the curtain, ACT3 begins, and she and each decoy stand at HOME's height.
        tick(level, 31);
        assertEquals(ACT3, pup.getState());
        Set<Vec3> spots = new HashSet<>();
        for (PuppeteerEntity one : near(level, PuppeteerEntity.class)) {
            assertEquals(HOME.y, one.getY());
            spots.add(one.position());
        }
        assertEquals(5, spots.size()); // she and four decoys, each on its own slot

        // A 500 hit in act three puts her in DYING and the decoys are gone at once, leaving one
        // puppeteer; 71 ticks later she is removed and the almanac count and boss advancement are
        // checked.
        pup.hurt(hit(p), 500);
        assertEquals(DYING, pup.getState());
        assertEquals(1, near(level, PuppeteerEntity.class).size());
        tick(level, 71);
        assertTrue(pup.isRemoved());
        assertEquals(1, AlmanacEvents.data(p).killCount("puppeteer"));
        assertTrue(p.getAdvancements().getOrStartProgress(p.server.getAdvancements().get(AlroTro.id("boss/puppeteer"))).isDone());
    }

    @Test
    void blinksLandOnTheStageSlots() {
        ServerPlayer p = player("puppet_blink");
        CompoundTag saved = new CompoundTag();
        // Resumes straight in act two, with her home given as Hx, Hy and Hz.
        saved.putInt("PState", ACT2);
        saved.putDouble("Hx", HOME.x);
        saved.putDouble("Hy", HOME.y);
        saved.putDouble("Hz", HOME.z);
        PuppeteerEntity pup = puppeteer(p, saved, 6, true); // a crowded field: she blinks instead of waking more
        p.getAbilities().invulnerable = false; // the marionettes keep after a player they can hurt
        // Stage facing 0; each slot is stage.at(x, PY, z) for one of the five listed stage points.
        PuppetStage stage = new PuppetStage(HOME, 0);
        List<Vec3> slots = new ArrayList<>();
        for (double[] s : new double[][] {{10.5, 48}, {15.5, 52}, {20.5, 47}, {25.5, 52}, {30.5, 48}}) slots.add(stage.at(s[0], PuppetStage.PY, s[1]));
        int blinks = 0;
        // Each tick the player is healed and put back 12 blocks in front of her. A jump of more
        // than 2 blocks within one tick counts as a blink and must land exactly on a slot, for up
        // to 8000 ticks or three blinks, after which she must still be in act two.
        for (int t = 0; t < 8000 && blinks < 3; t++) {
            p.setHealth(20); // a player who holds his ground
            p.teleportTo(0.5, 64, 12.5);
            Vec3 before = pup.position();
            p.serverLevel().tick();
            if (pup.position().distanceTo(before) > 2) {
                blinks++;
                assertTrue(slots.contains(pup.position()), pup.position().toString());
            }
        }
        assertEquals(ACT2, pup.getState());
        assertEquals(3, blinks);
    }

    @Test
    void decoysPopOnlyForPlayersAndHurtThoseNear() {
        ServerPlayer p = player("puppet_decoy");
        ServerLevel level = p.serverLevel();
        CompoundTag saved = new CompoundTag();
        saved.putInt("PState", CURTAIN); // resumes as act three
        PuppeteerEntity pup = puppeteer(p, saved, 1, true);
        p.teleportTo(0.5, 64, 12.5);
        // 200 ticks let the decoy count reach four.
        tick(level, 200); // decoys come back up to four
        List<PuppeteerEntity> decoys = near(level, PuppeteerEntity.class).stream().filter(PuppeteerEntity::isDecoy).toList();
        assertEquals(4, decoys.size());
        PuppeteerEntity decoy = decoys.get(0);
        SmallMarionetteEntity marionette = near(level, SmallMarionetteEntity.class).get(0);
        // A marionette's attack on a decoy is refused.
        assertFalse(decoy.hurt(decoy.damageSources().mobAttack(marionette), 10));
        p.getAbilities().invulnerable = false;
        // With invulnerability off, the player stands one block from the decoy and breaks it with
        // a 1-point hit; the burst takes 9 of 20, leaving 11, while the real puppeteer is no decoy
        // and stays in act three.
        p.teleportTo(decoy.getX() + 1, decoy.getY(), decoy.getZ());
        assertTrue(decoy.hurt(hit(p), 1));
        assertTrue(decoy.isRemoved());
        assertEquals(11, p.getHealth(), 1e-3); // the pop hits for 9
        assertFalse(pup.isDecoy());
        assertEquals(ACT3, pup.getState());
    }

    @Test
    void pitsOpenedInActThreeCloseWhenSheDies() {
        ServerPlayer p = player("puppet_pits");
        ServerLevel level = p.serverLevel();
        PuppetStage stage = new PuppetStage(HOME, 0);
        // Stage boards at stage point (PX, 3, PZ), cast to int; with them placed she is expected
        // to report isTheater().
        level.setBlockAndUpdate(stage.blockAt((int) PuppetStage.PX, 3, (int) PuppetStage.PZ), ModBlocks.STAGE_BOARDS.get().defaultBlockState());
        // A bare block whose only property is OPEN serves as a trapdoor whose state the test can
        // read.
        Block trapdoor = new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BlockStateProperties.OPEN); }
        };
        List<BlockPos> doors = new ArrayList<>();
        for (int[] pit : new int[][] {{10, 47}, {30, 47}, {15, 52}, {25, 52}}) {
            // Each pit is two by two: d from 0 to 3 gives offsets (d / 2, d % 2) = (0,0), (0,1),
            // (1,0), (1,1), so 16 closed doors in all.
            for (int d = 0; d < 4; d++) doors.add(stage.blockAt(pit[0] + d / 2, 3, pit[1] + d % 2));
        }
        doors.forEach(d -> level.setBlockAndUpdate(d, trapdoor.defaultBlockState().setValue(BlockStateProperties.OPEN, false)));
        CompoundTag saved = new CompoundTag();
        saved.putInt("PState", CURTAIN); // resumes as act three
        PuppeteerEntity pup = puppeteer(p, saved, 0, false);
        // The player waits in the hall at stage point (20.5, 4, 30.5) while ticks run until any
        // door opens, for at most 4000 ticks.
        Vec3 hall = stage.at(20.5, 4, 30.5);
        p.teleportTo(hall.x, hall.y, hall.z);
        int t = 0;
        while (t++ < 4000 && doors.stream().noneMatch(d -> level.getBlockState(d).getValue(BlockStateProperties.OPEN))) level.tick();
        assertTrue(pup.isTheater());
        assertTrue(t < 4000, "a trap opened no pit");
        // A 500 hit in act three puts her in DYING; after 71 ticks she is removed and every door
        // must be closed again.
        pup.hurt(hit(p), 500);
        assertEquals(DYING, pup.getState());
        tick(level, 71);
        assertTrue(pup.isRemoved());
        assertTrue(doors.stream().noneMatch(d -> level.getBlockState(d).getValue(BlockStateProperties.OPEN)), "a pit was left open");
    }
}
