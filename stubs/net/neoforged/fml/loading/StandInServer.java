// Stand-in for the game's integrated server start (host; see README).
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

// Starts a server the way the game does once the mod is loaded: the server with its registries and data pack, then
// ServerAboutToStartEvent, then the overworld. Players join and leave through the login events.
public final class StandInServer {
    private static final String NAMESPACE = "hunters_almanac";
    static MinecraftServer running;

    // The integrated server that a client's payloads reach (the last one started).
    public static MinecraftServer running() { return running; }

    public static MinecraftServer start(long seed) { return start(seed, StandInWorldgen.overworld()); }

    // A world whose overworld has its own stem (build limits and generator), e.g. a deeper one.
    public static MinecraftServer start(long seed, LevelStem overworld) {
        StandInLoader.start(false);
        RegistryAccess registries = new RegistryAccess();
        StandInWorldgen.load(registries, overworld);
        MinecraftServer server = new MinecraftServer(registries, new WorldData(new WorldOptions(seed)));
        loadData(server);
        running = server;
        // Only ServerAboutToStartEvent is posted here. The game goes on to post
        // ServerStartingEvent and ServerStartedEvent, which no listener ever gets from this start.
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        // Only the overworld gets a level. The game also creates the nether and the end, which
        // have no level here.
        new ServerLevel(server, Level.OVERWORLD, overworld);
        return server;
    }

    public static void stop(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) leave(p);
        // This only logs players out and posts ServerStoppedEvent. The game posts
        // ServerStoppingEvent before it and saves the levels.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        if (running == server) running = null;
    }

    // A new player at (x, y, z) in the overworld, logged in; what it saved when it last left is loaded.
    public static ServerPlayer join(MinecraftServer server, String name, double x, double y, double z) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.moveTo(x, y, z, 0.0F, 0.0F);
        server.getPlayerList().load(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    // Logs out and saves the player.
    public static void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.server.getPlayerList().save(player);
        player.discard();
    }

    // The joined player's own client, as it is on joining: Minecraft's level (the server's, see clientLevel) and its
    // local player at the server player's place.
    public static net.minecraft.client.player.LocalPlayer client(ServerPlayer player) { return client(player, clientLevel(player.server)); }

    // The same on a given client level. A client still in another world logs out of it first. The local player has
    // the server player's id, is in the level and is the camera; no screen is open; the game mode is set.
    public static net.minecraft.client.player.LocalPlayer client(ServerPlayer player, ClientLevel level) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Only LoggingOut is posted, for the world being left. The game also posts
        // ClientPlayerNetworkEvent.LoggingIn on joining, which this never does.
        if (mc.player != null) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
        mc.level = level;
        mc.player = new net.minecraft.client.player.LocalPlayer(mc.level, player.getGameProfile());
        mc.player.setId(player.getId());
        mc.player.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        level.addFreshEntity(mc.player);
        mc.setCameraEntity(mc.player);
        mc.setScreen(null);
        mc.gameMode = new net.minecraft.client.multiplayer.MultiPlayerGameMode();
        return mc.player;
    }

    // The server's entity as the client of the running server is sent it (the game's add-entity packet): an entity of
    // its type in the client's level with its id, UUID, place, rotation and synced data, ridden by the client's
    // copies of its passengers. The two stay tied by UUID: after each server tick the copy takes the entity's changed
    // synced data (ServerLevel.tick), and a client that drives the copy sends its moves (moveVehicle).
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T seen(T entity) {
        ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        T copy = (T) entity.getType().create(level);
        copy.setId(entity.getId());
        copy.setUUID(entity.getUUID());
        copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
        copy.getEntityData().assignValues(entity.getEntityData());
        level.addFreshEntity(copy);
        for (Entity passenger : entity.getPassengers()) if (level.getEntity(passenger.getId()) != null) level.getEntity(passenger.getId()).startRiding(copy, true);
        return copy;
    }

    // The game's vehicle move: the server's copy of a vehicle that the player controls takes the place and rotation
    // of the copy that the player's client drove.
    public static void moveVehicle(net.minecraft.client.player.LocalPlayer player, Entity vehicle) {
        ServerLevel level = running == null ? null : running.getLevel(vehicle.level().dimension());
        Entity own = level == null ? null : level.getEntity(vehicle.getUUID());
        if (own == null || !(own.getControllingPassenger() instanceof ServerPlayer driver) || !driver.getUUID().equals(player.getUUID())) return;
        own.setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
        own.setYRot(vehicle.getYRot());
        own.setXRot(vehicle.getXRot());
    }

    // The level a client sees on joining the server: the server's registries, and its recipes as the client gets
    // them (each written and read through its serializer's stream codec).
    public static ClientLevel clientLevel(MinecraftServer server) {
        ClientLevel level = new ClientLevel(Level.OVERWORLD, server.registryAccess());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        buf.writeVarInt(server.getRecipeManager().getRecipes().size());
        server.getRecipeManager().getRecipes().forEach(h -> send(buf, h));
        List<RecipeHolder<?>> got = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) {
            ResourceLocation id = ResourceLocation.parse(buf.readUtf());
            got.add(new RecipeHolder<>(id, BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(buf.readUtf())).streamCodec().decode(buf)));
        }
        level.getRecipeManager().replaceRecipes(got);
        return level;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void send(RegistryFriendlyByteBuf buf, RecipeHolder<T> holder) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) holder.value().getSerializer();
        buf.writeUtf(holder.id().toString());
        buf.writeUtf(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer).toString());
        serializer.streamCodec().encode(buf, holder.value());
    }

    // The mod's data pack, as the game loads it: damage types into the server's registries, then the tags bound
    // to the registries' holders, then recipes (through their serializer's codec) and advancements. A file that
    // doesn't load is reported and skipped.
    private static void loadData(MinecraftServer server) {
        RegistryAccess registries = server.registryAccess();
        MappedRegistry<DamageType> damageTypes = registries.add(new MappedRegistry<>(Registries.DAMAGE_TYPE));
        read("damage_type", (id, json) -> damageTypes.register(id, new DamageType(json.get("message_id").getAsString())));

        Map<String, Map<ResourceLocation, List<String>>> tags = new HashMap<>();
        // Only these few vanilla block tags exist, over the few blocks listed. Here
        // #minecraft:logs is empty, while the game's tag holds every log block.
        VANILLA_TAGS.forEach((path, values) -> tags.computeIfAbsent("block", k -> new HashMap<>()).put(ResourceLocation.withDefaultNamespace(path), values));
        read("tags", (id, json) -> {
            String path = id.getPath();
            int cut = path.indexOf('/', path.startsWith("worldgen/") ? 9 : 0);
            List<String> values = new ArrayList<>();
            json.getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
            tags.computeIfAbsent(path.substring(0, cut), k -> new HashMap<>()).put(id(path.substring(cut + 1)), values);
        });
        tags.forEach((path, byTag) -> {
            ResourceLocation name = ResourceLocation.withDefaultNamespace(path);
            Registry<?> registry = registries.registry(ResourceKey.createRegistryKey(name)).<Registry<?>>map(r -> r).orElseGet(() -> BuiltInRegistries.REGISTRY.get(name));
            if (registry != null) bindTags(registry, byTag);
        });

        List<RecipeHolder<?>> recipes = new ArrayList<>();
        read("recipe", (id, json) -> {
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
            if (serializer == null) throw new IllegalStateException("unknown recipe type " + type);
            recipes.add(new RecipeHolder<>(id, serializer.codec().decode(json).getOrThrow()));
        });
        server.getRecipeManager().replaceRecipes(recipes);
        read("advancement", (id, json) -> server.getAdvancements().add(new AdvancementHolder(id, new Advancement(
                Optional.ofNullable(json.get("parent")).map(p -> ResourceLocation.parse(p.getAsString())), json.getAsJsonObject("criteria").keySet()))));
    }

    // Vanilla block tags that the mod's tag files name, over the vanilla blocks the stand-in has.
    private static final Map<String, List<String>> VANILLA_TAGS = Map.of(
            "base_stone_overworld", List.of("minecraft:stone", "minecraft:andesite", "minecraft:deepslate", "minecraft:tuff"),
            "planks", List.of("minecraft:oak_planks", "minecraft:spruce_planks", "minecraft:dark_oak_planks"),
            "logs", List.of(),
            "dirt", List.of("minecraft:grass_block", "minecraft:coarse_dirt"));

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(NAMESPACE, path); }

    // Each tag's values (ids, or #tags taken in whole) bound to the registry's holders.
    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<String>> byTag) {
        byTag.keySet().forEach(tag -> {
            try {
                for (ResourceLocation id : members(byTag, tag, new HashSet<>()))
                    registry.getHolder(ResourceKey.create(registry.key(), id)).orElseThrow(() -> new IllegalStateException("unknown " + id))
                            .bindTags(List.of(TagKey.create(registry.key(), tag)));
            } catch (RuntimeException e) {
                System.err.println("Tag #" + tag + " (" + registry.key().location() + ") not loaded: " + e.getMessage());
            }
        });
    }

    private static Set<ResourceLocation> members(Map<ResourceLocation, List<String>> byTag, ResourceLocation tag, Set<ResourceLocation> seen) {
        List<String> values = byTag.get(tag);
        if (values == null || !seen.add(tag)) throw new IllegalStateException(values == null ? "unknown tag #" + tag : "tag cycle at #" + tag);
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (String v : values) {
            if (v.startsWith("#")) out.addAll(members(byTag, ResourceLocation.parse(v.substring(1)), seen));
            else out.add(ResourceLocation.parse(v));
        }
        return out;
    }

    // Every file under data/hunters_almanac/<folder>/ on the classpath, with the id of its path below the folder.
    static void read(String folder, BiConsumer<ResourceLocation, JsonObject> load) {
        try {
            for (URL url : Collections.list(StandInServer.class.getClassLoader().getResources("data/" + NAMESPACE + "/" + folder))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { }
                Path root = Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String path = root.relativize(p).toString().replace('\\', '/').replaceAll("\\.json$", "");
                        try {
                            load.accept(id(path), JsonParser.parseString(Files.readString(p)).getAsJsonObject());
                        } catch (RuntimeException e) {
                            System.err.println("Data file " + folder + "/" + path + ".json not loaded: " + e.getMessage());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
