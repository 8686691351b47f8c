// Stand-in for Minecraft's Level (host API; see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

// A world held in memory: block states and block entities in maps, entities in a list, times, a seeded
// random, game rules and scheduled block ticks.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));

    private static final Holder<Biome> DEFAULT_BIOME = new Holder.Reference<>(
            ResourceKey.create(net.minecraft.core.registries.Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")), new Biome(0x3F76E4));

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    protected DimensionType dimensionType = new DimensionType(OptionalLong.empty(), -64, 384);
    protected final RegistryAccess registryAccess;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final PriorityQueue<ScheduledTick> scheduledTicks = new PriorityQueue<>();
    private final GameRules gameRules = new GameRules();
    private DamageSources damageSources;
    private final RecipeManager recipeManager = new RecipeManager();
    protected long gameTime;
    protected long dayTime;
    private long tickOrder;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        // Seeded from the dimension id's hash, so the rolls repeat from run to run; Minecraft
        // creates a level's random without a fixed seed.
        this.random = RandomSource.create(dimension.location().hashCode());
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public int getHeight() { return dimensionType.height(); }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    // Daylight from sunrise (time 0) until shortly after sunset.
    public boolean isDay() { long t = Math.floorMod(dayTime, 24000L); return !dimensionType.hasFixedTime() && (t < 13000 || t >= 23000); }
    public GameRules getGameRules() { return gameRules; }
    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }
    // A client's recipes; a server level answers with its server's.
    public RecipeManager getRecipeManager() { return recipeManager; }
    /**
     * The same default instance for every position; Minecraft derives local difficulty from the
     * game difficulty, the time played in the chunk and the moon phase.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    @Nullable public MinecraftServer getServer() { return null; }

    // --- blocks ---

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    // Stores the state, tells the old and new block (onRemove/onPlace), keeps the block entity in step and lets
    // the six neighbours react (updateShape) while recursion allows.
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(at.asLong()); else blocks.put(at.asLong(), state);
        old.onRemove(this, at, state, false);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(at.asLong());
            if (be == null || !be.getType().isValid(state)) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
                if (be != null) setBlockEntity(be);
            } else be.setBlockState(state);
        }
        if (!isClientSide) state.onPlace(this, at, old, false);
        // Neighbours only get updateShape here; Minecraft also calls neighborChanged on them when
        // flag 1 is set, which this stub never does.
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = at.relative(d);
                BlockState ns = getBlockState(n);
                BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, at);
                if (updated != ns) setBlock(n, updated, flags & ~1, recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        // moving is ignored; Minecraft adds flag 64 to the update flags when moving is true.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    // A broken block sends BLOCK_DESTROY from its centre, its breaker as the cause.
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // drop is ignored, so nothing drops and no break effect plays; Minecraft drops the block's
        // loot when drop is true and plays the break level event.
        boolean set = setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        if (set) gameEvent(breaker, GameEvent.BLOCK_DESTROY, Vec3.atCenterOf(pos));
        return set;
    }

    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos().asLong(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }

    // Client copies of a block entity are refreshed from its update packet; nothing to send here.
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) { }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    // Biomes by 4x4x4 cell, as a generator placed them; the plain default where none was placed.
    public Holder<Biome> getBiome(BlockPos pos) { return biomes.getOrDefault(biomeCell(pos), DEFAULT_BIOME); }
    public void setBiome(BlockPos pos, Holder<Biome> biome) { biomes.put(biomeCell(pos), biome); }
    private static long biomeCell(BlockPos pos) { return BlockPos.asLong(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2); }
    /**
     * status is ignored and an unknown chunk is made empty; Minecraft loads or generates the chunk
     * up to that status.
     */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) { return chunks.computeIfAbsent(new ChunkPos(x, z), p -> new LevelChunk(this, p)); }

    Iterable<LevelChunk> chunks() { return chunks.values(); }

    @Override
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ),
                (int) Math.floor(box.maxX), (int) Math.floor(box.maxY), (int) Math.floor(box.maxZ))) {
            VoxelShape shape = getBlockState(p).getCollisionShape(this, p);
            // Only block shapes count, each by its whole bounding box; Minecraft tests the exact
            // shape and also counts entity collisions and the world border.
            if (!shape.isEmpty() && shape.bounds().move(p).intersects(box)) return false;
        }
        return true;
    }

    // Walks the ray cell by cell and stops at the first block shape (or fluid, if asked) that it crosses.
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        // Visits every cell that the ray crosses, in order (a grid walk), until the ray's end.
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] o = {from.x, from.y, from.z}, v = {d.x, d.y, d.z}, next = new double[3], delta = new double[3];
        for (int a = 0; a < 3; a++) {
            delta[a] = v[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(v[a]);
            next[a] = v[a] == 0 ? Double.POSITIVE_INFINITY : (v[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a]) * delta[a];
        }
        for (;;) {
            BlockPos p = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(p);
            FluidState fluid = state.getFluidState();
            boolean fluidHit = ctx.fluid() == ClipContext.Fluid.ANY ? !fluid.isEmpty() : ctx.fluid() == ClipContext.Fluid.SOURCE_ONLY && fluid.isSource();
            VoxelShape shape = fluidHit ? net.minecraft.world.phys.shapes.Shapes.block() : state.getCollisionShape(this, p);
            if (!shape.isEmpty()) {
                // Hits are taken against the shape's whole bounding box, so a shape made of
                // several boxes is hit early; Minecraft clips the shape's parts.
                AABB box = shape.bounds().move(p);
                var hit = box.contains(from) ? java.util.Optional.of(from) : box.clip(from, to);
                if (hit.isPresent()) return new BlockHitResult(hit.get(), face(box, hit.get()), p, box.contains(from));
            }
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1) break;
            cell[a] += v[a] > 0 ? 1 : -1;
            next[a] += delta[a];
        }
        return BlockHitResult.miss(to, face(new AABB(to, to), from), BlockPos.containing(to));
    }

    // The face of the box nearest to a point on it.
    private static Direction face(AABB b, Vec3 v) {
        double[] dist = { Math.abs(v.y - b.minY), Math.abs(v.y - b.maxY), Math.abs(v.z - b.minZ), Math.abs(v.z - b.maxZ), Math.abs(v.x - b.minX), Math.abs(v.x - b.maxX) };
        int best = 0;
        for (int i = 1; i < 6; i++) if (dist[i] < dist[best]) best = i;
        return Direction.values()[best];
    }

    // --- ticks ---

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay, tickOrder++));
    }

    // One game tick: advances time, runs due block ticks (server), ticks block entities that have a ticker and
    // every entity still in the level.
    public void tick() {
        gameTime++;
        dayTime++;
        while (!isClientSide && !scheduledTicks.isEmpty() && scheduledTicks.peek().time() <= gameTime) {
            ScheduledTick t = scheduledTicks.poll();
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block()) && this instanceof net.minecraft.server.level.ServerLevel sl) state.tick(sl, t.pos(), random);
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && !e.isPassenger()) tickEntity(e, false);
        entities.removeIf(Entity::isRemoved);
    }

    private void tickEntity(Entity e, boolean riding) {
        e.setOldPosAndRot();
        e.tickCount++;
        if (riding) e.rideTick(); else e.tick();
        for (Entity p : List.copyOf(e.getPassengers())) if (!p.isRemoved()) tickEntity(p, true);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }

    private record ScheduledTick(BlockPos pos, Block block, long time, long order) implements Comparable<ScheduledTick> {
        @Override public int compareTo(ScheduledTick o) { return time != o.time ? Long.compare(time, o.time) : Long.compare(order, o.order); }
    }

    // --- entities ---

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        entity.onAddedToLevel();
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    // Multipart entities' parts count too (NeoForge), each by its own box.
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
            if (e.isMultipartEntity() && !e.isRemoved())
                for (Entity p : e.getParts()) if (p != except && p.getBoundingBox().intersects(box) && filter.test(p)) out.add(p);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    @Nullable public Player getNearestPlayer(Entity entity, double maxDistance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, e -> !e.isSpectator()); }

    // Nearest matching player within maxDistance (a negative distance means any distance).
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            if (!filter.test(p)) continue;
            double sq = p.distanceToSqr(x, y, z);
            if (sq < bestSq || (sq == bestSq && best == null)) { best = p; bestSq = sq; }
        }
        return best;
    }

    // Entity events are effects for the client; the stand-in has none to send.
    public void broadcastEntityEvent(Entity entity, byte event) { }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Nothing is broken, damaged or pushed; Minecraft's explode carries out the blast on the
        // server before returning it.
        return new Explosion();
    }

    // --- effects that only show or sound ---

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { }
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) { }
    public void levelEvent(int type, BlockPos pos, int data) { }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) { }
    // A client hears no game events; a server level posts them.
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) { }

    public enum ExplosionInteraction { TNT }
}
