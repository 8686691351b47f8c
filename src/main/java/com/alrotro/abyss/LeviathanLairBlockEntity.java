package com.alrotro.abyss;

import com.alrotro.entity.leviathan.LeviathanEntity;
import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModEntities;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Holds the leviathan spawn timer. Keeps the leviathan's UUID so we can count "still alive". */
public class LeviathanLairBlockEntity extends BlockEntity {

    /** Respawn delay: 20 minutes of in-world game time. */
    public static final long RESPAWN = 24000L;

    /**
     * Null when no leviathan is tracked.
     */
    private UUID leviathan;
    /**
     * Long.MIN_VALUE means no death has been recorded.
     */
    private long deadSince = Long.MIN_VALUE;

    public LeviathanLairBlockEntity(BlockPos pos, BlockState state) {
        super(ModAbyss.LEVIATHAN_LAIR_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LeviathanLairBlockEntity be) {
        // Runs only once every 40 game ticks.
        if (level.getGameTime() % 40 != 0) return;
        if (!(level instanceof ServerLevel sl)) return;

        // 1) Already have a leviathan? It either lives or it died.
        if (be.leviathan != null) {
            // Null when the entity is not loaded in this level.
            Entity ent = sl.getEntity(be.leviathan);
            if (ent instanceof LeviathanEntity le && le.isAlive()) return; // still alive
            // Not loaded but a leviathan is still nearby: wait rather than spawn a second one.
            if (ent == null && !be.diedRecently(level)
                    && !sl.getEntitiesOfClass(LeviathanEntity.class,
                            new AABB(pos).inflate(170, 300, 170)).isEmpty()) return;
            // A loaded but dead leviathan starts the respawn timer, and this tick ends there.
            if (ent != null && !ent.isAlive()) {
                be.deadSince = level.getGameTime();
                be.leviathan = null;
                be.setChanged();
                return;
            }
        }

        // 2) Respawn delay elapsed AND a player is deep in the abyss nearby?
        if (be.diedRecently(level)) return;

        // Player near the lair: within 120 blocks horizontally, between 10 below the lair and Y -50.
        AABB playerSearch = new AABB(pos).inflate(120, 0, 120).setMinY(pos.getY() - 10).setMaxY(-50);
        Player target = null;
        for (Player p : sl.players()) {
            if (p.isSpectator() || p.isCreative() || !playerSearch.contains(p.position())) continue;
            // One eligible player is enough; which one does not matter.
            target = p; break;
        }
        if (target == null) return;

        // 3) Spawn it, but only if no leviathan is already nearby.
        if (!sl.getEntitiesOfClass(LeviathanEntity.class,
                new AABB(pos).inflate(170, 300, 170)).isEmpty()) return;
        LeviathanEntity lev = ModEntities.LEVIATHAN.get().create(sl);
        // Entity creation can return null; in that case this tick gives up and the next check
        // tries again.
        if (lev == null) return;
        // Six blocks above the lair block, centred, facing a random direction.
        lev.moveTo(pos.getX() + 0.5, pos.getY() + 6.0, pos.getZ() + 0.5, level.random.nextFloat() * 360f, -30);
        // Home is set to the lair before finalizeSpawn and before the entity is added.
        lev.setHome(pos);
        lev.finalizeSpawn(sl, sl.getCurrentDifficultyAt(pos),
                MobSpawnType.STRUCTURE, null);
        sl.addFreshEntity(lev);
        // Stored after adding, so the next tick can track this leviathan.
        be.leviathan = lev.getUUID();
        be.setChanged();
        level.playSound(null, pos, SoundEvents.ELDER_GUARDIAN_CURSE,
                SoundSource.HOSTILE, 6.0f, 0.4f);
        // Notify nearby players
        for (Player p : level.players()) {
            // 22500 is 150 squared, so only players within 150 blocks are notified.
            if (p.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < 22500) {
                p.displayClientMessage(Component.translatable(
                        "message.hunters_almanac.leviathan_wakes")
                        .withStyle(ChatFormatting.DARK_AQUA), true);
            }
        }
    }

    /** True while the leviathan died less than one in-game day ago. */
    private boolean diedRecently(Level level) {
        // With RESPAWN at 24000 ticks, a death at tick 1000 blocks respawns until tick 25000.
        return deadSince != Long.MIN_VALUE && (level.getGameTime() - deadSince) < RESPAWN;
    }

    /**
     * Clears the UUID and starts the respawn timer.
     */
    public void onLeviathanDied(Level level) {
        deadSince = level.getGameTime();
        leviathan = null;
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        leviathan = tag.hasUUID("Leviathan") ? tag.getUUID("Leviathan") : null;
        deadSince = tag.contains("DeadSince") ? tag.getLong("DeadSince") : Long.MIN_VALUE;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        if (leviathan != null) tag.putUUID("Leviathan", leviathan);
        // The sentinel is not written; a missing tag loads back as Long.MIN_VALUE.
        if (deadSince != Long.MIN_VALUE) tag.putLong("DeadSince", deadSince);
    }
}
