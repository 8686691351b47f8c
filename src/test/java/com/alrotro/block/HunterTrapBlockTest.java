/*
 * Checks the hunter trap, placed from its item as a player would place it. The player is then
 * walked over it with move calls. Stepping in shuts the trap, deals HunterTrapBlock.DAMAGE and
 * roots the player. After HOLD_TICKS the trap is SPRUNG, and one empty-hand use re-arms it to
 * OPEN, while a second use on the open trap passes. The second test shows that sneaking, creative
 * and spectator players cross it without triggering it or losing health.
 */
package com.alrotro.block;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.block.HunterTrapBlock.Trap;
import com.alrotro.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class HunterTrapBlockTest {
    static final BlockPos TRAP = new BlockPos(4, 64, 4);

    // A trap placed from its item onto a stone floor, by a player standing 2 blocks north of it.
    static ServerPlayer trapAndPlayer(String name) {
        // Each call starts a fresh level, so every test gets its own trap and player.
        ServerLevel level = StandInServer.start(12).overworld();
        level.setBlockAndUpdate(TRAP.below(), Blocks.STONE.defaultBlockState());
        ServerPlayer p = StandInServer.join(level.getServer(), name, 4.5, 64, 2.5);
        ItemStack trap = new ItemStack(ModItems.HUNTER_TRAP.get());
        ((BlockItem) trap.getItem()).useOn(new UseOnContext(level, p, InteractionHand.MAIN_HAND, trap,
                new BlockHitResult(Vec3.atCenterOf(TRAP).add(0, -0.5, 0), Direction.UP, TRAP.below(), false)));
        return p;
    }

    static Trap trap(ServerPlayer p) { return p.level().getBlockState(TRAP).getValue(HunterTrapBlock.TRAP); }

    static InteractionResult use(ServerPlayer p) {
        return p.level().getBlockState(TRAP).useWithoutItem(p.level(), p, new BlockHitResult(Vec3.atCenterOf(TRAP), Direction.UP, TRAP, false));
    }

    @Test
    void steppingInHurtsAndRootsThenItSpringsAndAnEmptyHandReArmsIt() {
        ServerPlayer p = trapAndPlayer("prey");
        assertEquals(Trap.OPEN, trap(p));
        // From z 2.5 a move of 1.5 reaches z 4.0, inside the trap block that spans z 4 to 5.
        p.move(MoverType.SELF, new Vec3(0, 0, 1.5));
        assertEquals(Trap.SHUT, trap(p));
        assertEquals(20 - HunterTrapBlock.DAMAGE, p.getHealth());
        p.move(MoverType.SELF, new Vec3(0, 0, 0.1));
        p.move(MoverType.SELF, new Vec3(0, 0, 1.0));
        // Unhindered, the next two moves would reach 4.0 + 0.1 + 1.0 = 5.1; being rooted, the
        // player only gets to 4.12.
        assertEquals(4.12, p.getZ(), 1e-9);
        // Exactly HOLD_TICKS ticks pass before the trap is expected to have sprung.
        for (int i = 0; i < HunterTrapBlock.HOLD_TICKS; i++) p.serverLevel().tick();
        assertEquals(Trap.SPRUNG, trap(p));
        // The trap is used with an empty hand (useWithoutItem). On a sprung trap this returns
        // CONSUME and re-arms it.
        assertEquals(InteractionResult.CONSUME, use(p));
        assertEquals(Trap.OPEN, trap(p));
        // On an already open trap the same use does nothing and passes.
        assertEquals(InteractionResult.PASS, use(p));
    }

    @Test
    void creativeSpectatorAndSneakingPlayersPassOver() {
        ServerPlayer p = trapAndPlayer("sneak");
        // The shift key is held only for the first move, which enters the trap block. The later
        // moves then test creative and spectator modes separately.
        p.setShiftKeyDown(true);
        p.move(MoverType.SELF, new Vec3(0, 0, 1.5));
        p.setShiftKeyDown(false);
        p.setGameMode(GameType.CREATIVE);
        p.move(MoverType.SELF, new Vec3(0, 0, 0.1));
        p.setGameMode(GameType.SPECTATOR);
        p.move(MoverType.SELF, new Vec3(0, 0, 0.1));
        assertEquals(Trap.OPEN, trap(p));
        assertEquals(20, p.getHealth());
    }
}
