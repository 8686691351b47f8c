// Stand-in for Minecraft's ServerLevel (host API; see README).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInWorldgen;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator, server.getWorldData().worldGenOptions().seed());
        server.addLevel(this);
    }

    // A level built from its stem: the stem's dimension type (build limits) and generator.
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem) {
        this(server, dimension, stem.generator());
        dimensionType = stem.type().value();
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }

    // A chunk asked for at a generation step (STRUCTURE_STARTS or later) has its structure starts made first, once.
    @Override
    public ChunkAccess getChunk(int x, int z, @Nullable ChunkStatus status) {
        ChunkAccess chunk = super.getChunk(x, z, null);
        if (status != null && chunk.getPersistedStatus() == null) StandInWorldgen.createStructures(this, chunk.getPos());
        return chunk;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    // Multipart entities' parts share their parent's id space; the parent stands for them here.
    @Nullable public Entity getEntityOrPart(int id) { return getEntity(id); }

    // A block update reaches the client of the running server when it shows this dimension: its copy of the block
    // entity reads the update tag that the block entity's update packet carries.
    @Override
    public void sendBlockUpdated(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState old, net.minecraft.world.level.block.state.BlockState now, int flags) {
        Level client = net.minecraft.client.Minecraft.getInstance().level;
        var be = getBlockEntity(pos);
        if (net.neoforged.fml.loading.StandInServer.running() != server || client == null || client.dimension() != dimension()
                || be == null || be.getUpdatePacket() == null || client.getBlockEntity(pos) == null) return;
        client.getBlockEntity(pos).loadWithComponents(be.getUpdateTag(registryAccess()), registryAccess());
    }

    // After each tick, the client of the running server, when it shows this dimension, takes the changed synced data
    // of the entities it holds a copy of (same id and UUID, see StandInServer.seen), as the game's entity tracker
    // sends them.
    @Override
    public void tick() {
        super.tick();
        Level client = net.minecraft.client.Minecraft.getInstance().level;
        if (net.neoforged.fml.loading.StandInServer.running() != server || client == null || client.dimension() != dimension()) return;
        for (Entity e : entities) {
            Entity copy = client.getEntity(e.getId());
            if (copy != null && copy.getUUID().equals(e.getUUID())) copy.getEntityData().assignValues(e.getEntityData());
        }
    }

    // A game event happening here is posted on the game bus (NeoForge's VanillaGameEvent) for its listeners.
    @Override
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) {
        // Only posts; NeoForge's ServerLevel then also passes the event to the level's listeners,
        // such as sculk sensors.
        NeoForge.EVENT_BUS.post(new VanillaGameEvent(this, event, pos, entity));
    }

    // A blast: the blocks within its radius that it is strong enough for (its reach, 1.3 times the radius, less
    // the distance, beats 0.3 of the block's resistance) and the entities within twice the radius are posted in
    // ExplosionEvent.Detonate; the entities left are hurt by the explosion damage source, less with distance, and
    // the blocks left are removed. It sends EXPLODE.
    @Override
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Vec3 at = new Vec3(x, y, z);
        int r = Mth.ceil(radius);
        List<BlockPos> blocks = new ArrayList<>();
        // A cube scan with a reach test; Minecraft casts rays out from the centre instead.
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(x) - r, Mth.floor(y) - r, Mth.floor(z) - r, Mth.floor(x) + r, Mth.floor(y) + r, Mth.floor(z) + r)) {
            BlockState state = getBlockState(p);
            if (!state.isAir() && radius * 1.3 - Vec3.atCenterOf(p).distanceTo(at) > state.getBlock().getExplosionResistance() * 0.3) blocks.add(p.immutable());
        }
        List<Entity> hit = new ArrayList<>(getEntities(source, new AABB(at, at).inflate(radius * 2)));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, blocks, hit));
        Entity cause = source instanceof Projectile projectile ? projectile.getOwner() : source;
        for (Entity e : hit) {
            double impact = 1 - e.position().distanceTo(at) / (radius * 2);
            // Linear in distance only; Minecraft also weighs how exposed the entity is and knocks
            // it back.
            if (impact > 0) e.hurt(damageSources().explosion(source, cause), (float) (impact * 8 * radius));
        }
        blocks.forEach(p -> removeBlock(p, false));
        gameEvent(source, GameEvent.EXPLODE, at);
        // A blank Explosion; Minecraft returns the one it ran.
        return new Explosion();
    }

    // Particles only show on screen; answers how many players were near enough to be sent them.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        // Only counts; Minecraft also sends each of these players a particle packet.
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) n++;
        return n;
    }
}
