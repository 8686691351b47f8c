/*
 * Holding this compass in the selected slot or off hand makes it, on the server every 40 game
 * ticks, show an action-bar message giving the eight-point direction to a stored structure
 * position, or a "none" message. The position lives in the stack's lodestone tracker component. In
 * the Overworld, findNearest recomputes it when the tracker is absent, the holder has moved over
 * 128 blocks since their last search, or the target is in another dimension. findNearest walks
 * rings of the random-spread placement grid and asks isPresent to confirm a real structure start.
 * LAST_SEARCH is one static map shared by every stack, keyed by player UUID.
 */
package com.alrotro.item;

import com.alrotro.AlroTro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * The Star Compass points at the nearest confirmed structure of the target set.
 * Searching only happens in the Overworld.
 */
public class StarCompassItem extends Item {

    /** The structure set the compass searches for. */
    public static final ResourceKey<StructureSet> TARGET_SET = ResourceKey.create(Registries.STRUCTURE_SET, AlroTro.id("kingdom_ruins"));

    /**
     * Block distance, compared squared against distSqr so no square root is needed.
     */
    private static final double RESEARCH_DISTANCE = 128.0;

    /** For each holder, refresh only after they move far enough to justify recomputing the nearest ring. */
    private static final Map<UUID, BlockPos> LAST_SEARCH = new HashMap<>();

    /** Number of placement-grid rings searched around the player. */
    private static final int MAX_RINGS = 3;

    public StarCompassItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Client-side ticks and non-player holders are ignored.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) return;

        // The off-hand check compares stack references, not contents.
        boolean active = selected || player.getOffhandItem() == stack;
        // At 20 ticks per second this runs at most once every two seconds.
        if (!active || serverLevel.getGameTime() % 40 != 0) return;

        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        // The target is null both when there is no tracker and when the tracker holds an empty
        // position.
        GlobalPos target = tracker != null ? tracker.target().orElse(null) : null;
        if (serverLevel.dimension() == Level.OVERWORLD) {
            BlockPos lastSearch = LAST_SEARCH.get(player.getUUID());
            // A player with no recorded search counts as moved, so their first active tick always
            // searches.
            boolean playerMoved = lastSearch == null || lastSearch.distSqr(player.blockPosition()) > RESEARCH_DISTANCE * RESEARCH_DISTANCE;
            boolean missingTracker = tracker == null;
            if (missingTracker || playerMoved || (target != null && target.dimension() != serverLevel.dimension())) {
                // The position is recorded before searching, so a search that finds nothing is not
                // retried until the player moves another 128 blocks.
                LAST_SEARCH.put(player.getUUID(), player.blockPosition());
                BlockPos nearestPos = findNearest(serverLevel, player.blockPosition());
                target = nearestPos == null ? null : GlobalPos.of(serverLevel.dimension(), nearestPos);
                // An empty Optional is stored when nothing was found, which leaves the tracker
                // non-null so the missingTracker branch does not fire again. The false flag stores
                // the target without tying it to a lodestone block.
                stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.ofNullable(target), false));
            }
        }

        // Outside the Overworld an Overworld target fails this check, so the "none" message is
        // shown.
        if (target != null && target.dimension() == serverLevel.dimension()) {
            // Adding 0.5 aims at the centre of the target block rather than its corner.
            double dx = target.pos().getX() + 0.5 - player.getX();
            double dz = target.pos().getZ() + 0.5 - player.getZ();
            Component compass = Component.translatable(directionKey(dx, dz));
            player.displayClientMessage(Component.translatable("item.hunters_almanac.star_compass.points", compass).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        } else {
            player.displayClientMessage(Component.translatable("item.hunters_almanac.star_compass.none").withStyle(ChatFormatting.GRAY), true);
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipLines, TooltipFlag flag) {
        tooltipLines.add(Component.translatable("item.hunters_almanac.star_compass.desc").withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /** Convert a world direction into the eight player-facing cardinal keys used by the translations. */
    private static String directionKey(double dx, double dz) {
        // Examples: dx=0, dz=-10 gives atan2(0,10)=0, north; dx=10, dz=0 gives 90, east.
        double angle = Math.toDegrees(Math.atan2(dx, -dz)); // 0 = North (-Z), 90 = East (+X)
        // The angle is rounded to the nearest 45-degree sector and wrapped into 0..7. For example,
        // -100 degrees gives round(-2.22)=-2, and floorMod gives 6, which is "w".
        int step = Math.floorMod(Math.round((float) (angle / 45.0)), 8);
        return "direction.hunters_almanac." + new String[]{"n", "ne", "e", "se", "s", "sw", "w", "nw"}[step];
    }

    /**
     * Searches a bounded number of placement-grid rings around the position and returns the
     * nearest candidate whose structure start is confirmed, or null if none is found.
     */
    @Nullable
    public static BlockPos findNearest(ServerLevel level, BlockPos from) {
        StructureSet set = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).get(TARGET_SET);
        // A null set, or a placement other than random spread, yields null, because the grid
        // arithmetic below needs spacing and a per-cell candidate chunk.
        if (set == null || !(set.placement() instanceof RandomSpreadStructurePlacement placement)) return null;
        long seed = level.getChunkSource().getGeneratorState().getLevelSeed();
        int spacing = placement.spacing();
        ChunkPos fromChunk = new ChunkPos(from);
        // floorDiv keeps negative chunks in the correct cell: chunk -1 with spacing 32 falls in
        // cell -1, not 0.
        int gridX = Math.floorDiv(fromChunk.x, spacing), gridZ = Math.floorDiv(fromChunk.z, spacing);

        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Ring r holds 8r cells, ring 0 holds one, so at most 49 cells (a 7 by 7 square) are
        // examined.
        for (int ring = 0; ring <= MAX_RINGS; ring++) {
            for (int gx = gridX - ring; gx <= gridX + ring; gx++) {
                for (int gz = gridZ - ring; gz <= gridZ + ring; gz++) {
                    // Cells whose Chebyshev distance from the centre differs from the current ring
                    // were handled in an earlier ring and are skipped.
                    if (Math.max(Math.abs(gx - gridX), Math.abs(gz - gridZ)) != ring) continue;
                    // gx * spacing and gz * spacing are the cell's origin chunk, from which the
                    // placement derives that cell's candidate chunk using the seed.
                    ChunkPos candidate = placement.getPotentialStructureChunk(seed, gx * spacing, gz * spacing);
                    BlockPos pos = placement.getLocatePos(candidate);
                    double dx = pos.getX() - from.getX(), dz = pos.getZ() - from.getZ();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    // Candidates no nearer than the current best skip the presence check, which
                    // may load chunks.
                    if (dist >= bestDist) continue;
                    if (isPresent(level, set, placement, candidate)) {
                        best = pos;
                        bestDist = dist;
                    }
                }
            }
            // A nearer hit found in an inner ring cannot be beaten by a later, farther ring.
            if (best != null && bestDist < ring * spacing * 16.0) break;
        }
        // Null when none of the searched cells holds a confirmed start.
        return best;
    }

    /** Checks whether any structure of the set actually starts in the candidate chunk. */
    private static boolean isPresent(ServerLevel level, StructureSet set, RandomSpreadStructurePlacement placement, ChunkPos candidate) {
        StructureManager structureManager = level.structureManager();
        for (StructureSet.StructureSelectionEntry entry : set.structures()) {
            Structure structure = entry.structure().value();
            // Only START_PRESENT and START_NOT_PRESENT are conclusive; any other result falls
            // through to the chunk check below.
            StructureCheckResult cachedResult = structureManager.checkStructurePresence(candidate, structure, placement, false);
            if (cachedResult == StructureCheckResult.START_PRESENT) return true;
            if (cachedResult == StructureCheckResult.START_NOT_PRESENT) continue;

            // Requests the chunk at the STRUCTURE_STARTS status, which may generate it up to that
            // stage.
            ChunkAccess chunk = level.getChunk(candidate.x, candidate.z, ChunkStatus.STRUCTURE_STARTS);
            StructureStart start = structureManager.getStartForStructure(SectionPos.bottomOf(chunk), structure, chunk);
            // A start only counts when it exists and reports itself valid.
            if (start != null && start.isValid()) return true;
        }
        // Reached only after every structure in the set was ruled out for this chunk.
        return false;
    }
}
