/*
 * Checks boss advancements, trophy drops and trophy placement on a running server. The helpers
 * spawn entities beside a player, hit them with invulnerability frames cleared, click a block item
 * onto a face, and ask whether a player has finished a hunters_almanac advancement. The tests
 * cover shared credit for everyone who damaged a boss, credit passed from chess pieces to their
 * King, credit for a shared vehicle crew, the untouched challenge, and the criteria of every
 * advancement id.
 */
package com.alrotro.almanac;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.block.trophy.TrophyBlock;
import com.alrotro.block.trophy.TrophyBlockEntity;
import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.block.trophy.WallTrophyBlock;
import com.alrotro.entity.MagicBulletEntity;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModTrophies;
import com.alrotro.registry.ModVehicles;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

class BossAdvancementsTest {
    /**
     * An id with no loaded advancement reads as not done instead of failing on null.
     */
    static boolean has(ServerPlayer p, String path) {
        var holder = p.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("hunters_almanac", path));
        return holder != null && p.getAdvancements().getOrStartProgress(holder).isDone();
    }

    static <T extends net.minecraft.world.entity.Entity> T spawn(net.minecraft.world.entity.EntityType<T> type, ServerPlayer near, double x, double z) {
        T e = type.create(near.level());
        e.moveTo(x, 64, z, 0, 0);
        near.level().addFreshEntity(e);
        return e;
    }

    static void hit(LivingEntity e, ServerPlayer by, float amount) {
        // Cleared before each hit so a second player's blow lands right after the first instead of
        // being absorbed.
        e.invulnerableTime = 0;
        e.hurt(by.damageSources().playerAttack(by), amount);
    }

    static void place(ServerPlayer p, ItemStack stack, BlockPos on, Direction face) {
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // Clicks the centre of the given face. For Direction.UP on (20, 70, 20) that point is
        // (20.5, 71.0, 20.5).
        Vec3 click = Vec3.atCenterOf(on).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        ((net.minecraft.world.item.BlockItem) stack.getItem()).useOn(new UseOnContext(p.level(), p, InteractionHand.MAIN_HAND, stack, new BlockHitResult(click, face, on, false)));
    }

    @Test
    void bossJob() {
        var server = StandInServer.start(90);
        ServerPlayer alice = StandInServer.join(server, "alice", 0.5, 64, 0.5), bob = StandInServer.join(server, "bob", 10.5, 64, 0.5);
        var golem = spawn(ModEntities.STAR_GOLEM.get(), alice, 5, 5);
        // alice lands a small first hit and bob makes the kill, and both must get the advancement.
        hit(golem, alice, 5);
        hit(golem, bob, 10000);
        assertTrue(has(alice, "boss/star_golem") && has(bob, "boss/star_golem"));
        // A second death event for the same golem must not drop another trophy.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(golem, bob.damageSources().playerAttack(bob)));
        // Item entities within 4 blocks of the golem's box count as its drops.
        List<ItemEntity> drops = alice.level().getEntitiesOfClass(ItemEntity.class, golem.getBoundingBox().inflate(4));
        assertEquals(1, drops.size(), "one trophy, even on a second death event");
        ItemStack trophy = drops.get(0).getItem();
        assertSame(ModTrophies.ITEM.get(TrophyBoss.STAR_GOLEM).get(), trophy.getItem());

        BlockPos base = new BlockPos(20, 70, 20);
        alice.level().setBlock(base, Blocks.STONE.defaultBlockState(), 3);
        // Placed on top, the trophy becomes the standing TrophyBlock. Placed on the north face, it
        // becomes the wall form facing north.
        place(alice, trophy.copy(), base, Direction.UP);
        place(alice, trophy.copy(), base, Direction.NORTH);
        assertInstanceOf(TrophyBlock.class, alice.level().getBlockState(base.above()).getBlock());
        assertEquals(Direction.NORTH, alice.level().getBlockState(base.north()).getValue(WallTrophyBlock.FACING));
        // Both forms record in their block entity which boss the trophy belongs to.
        for (BlockPos at : List.of(base.above(), base.north()))
            assertEquals(TrophyBoss.STAR_GOLEM, ((TrophyBlockEntity) alice.level().getBlockEntity(at)).boss());
    }

    @Test
    void contributorCredit() {
        var server = StandInServer.start(91);
        // idle stands near the fight but does nothing, and must get no credit.
        ServerPlayer alice = StandInServer.join(server, "alice", 0.5, 64, 0.5), bob = StandInServer.join(server, "bob", 0.5, 64, 3.5),
                idle = StandInServer.join(server, "idle", 5.5, 64, 5.5);
        BlockPos core = new BlockPos(20, 63, 20);
        var king = spawn(ModEntities.BLACK_KING.get(), alice, 20, 27);
        var pawn = spawn(ModEntities.CHESS_PAWN.get(), alice, 20, 22);
        // King and pawn are bound to the same core, which is what ties the pawn's damage to this
        // King.
        king.bind(core, 4, 7);
        pawn.bind(core, 4, 1);
        // bob only hits the pawn for 1, yet earns the King's advancement once alice kills it.
        hit(pawn, bob, 1);
        king.setShielded(false);
        hit(king, alice, 10000);
        assertTrue(has(alice, "boss/black_king") && has(bob, "boss/black_king"), "a piece's damage credits its King");
        assertFalse(has(idle, "boss/black_king"));

        var sub = spawn(ModVehicles.DROPLET.get(), alice, 40, 40);
        alice.startRiding(sub, true);
        bob.startRiding(sub, true);
        var leviathan = spawn(ModEntities.LEVIATHAN.get(), alice, 40, 60);
        // The sub is both the direct and the causing entity of the damage, so everyone riding it
        // gets credit, not alice alone.
        leviathan.hurt(alice.damageSources().thrown(sub, sub), 10000);
        for (ServerPlayer p : List.of(alice, bob)) assertTrue(has(p, "boss/leviathan") && has(p, "challenge/droplet_leviathan"), "the crew shares");
        assertFalse(has(idle, "boss/leviathan"));
    }

    @Test
    void freischutzUntouched() {
        var server = StandInServer.start(92);
        ServerPlayer alice = StandInServer.join(server, "alice", 0.5, 64, 0.5), bob = StandInServer.join(server, "bob", 0.5, 64, 20.5);
        var hunter = spawn(ModEntities.FREISCHUTZ.get(), alice, 12, 10);
        // The bullet is aimed at alice. Up to 100 ticks run until it is removed, and by then it
        // must have hurt her.
        var bullet = MagicBulletEntity.shoot(alice.level(), hunter, hunter.getEyePosition(), alice);
        for (int i = 0; i < 100 && !bullet.isRemoved(); i++) alice.level().tick();
        assertTrue(alice.getHealth() < 20);
        hit(hunter, alice, 5);
        hit(hunter, bob, 10000);
        assertTrue(has(alice, "boss/freischutz") && has(bob, "boss/freischutz"));
        // alice was hit by the bullet, so she misses the challenge. bob was never hit and earns it
        // while sharing the kill.
        assertFalse(has(alice, "challenge/freischutz_untouched"), "hit by the magic bullet");
        assertTrue(has(bob, "challenge/freischutz_untouched"));
    }

    @Test
    void advancementIds() {
        var server = StandInServer.start(93);
        // Every listed advancement has exactly one criterion, killed.
        for (String path : List.of("boss/star_golem", "boss/kael", "boss/freischutz", "boss/black_king", "boss/leviathan", "boss/puppeteer",
                "challenge/freischutz_untouched", "challenge/droplet_leviathan")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hunters_almanac", path);
            assertEquals(java.util.Set.of("killed"), server.getAdvancements().get(id).value().criteria(), path);
            // hidesDescription is true for the boss/ ids and false for the challenge/ ids in
            // hunters_almanac.
            assertEquals(path.startsWith("boss/"), BossAdvancements.hidesDescription(id), path);
        }
        // The namespace matters too: a boss/ path under minecraft is not hidden.
        assertFalse(BossAdvancements.hidesDescription(ResourceLocation.fromNamespaceAndPath("minecraft", "boss/kael")));
    }
}
