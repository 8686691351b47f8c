// Stand-in for the game's integrated server start (host; see README).
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

// Starts a server the way the game does once the mod is loaded: the server with its registries, then
// ServerAboutToStartEvent, then the overworld. Players join and leave through the login events.
public final class StandInServer {
    public static MinecraftServer start(long seed) {
        StandInLoader.start(false);
        MinecraftServer server = new MinecraftServer(new RegistryAccess(), new WorldData(new WorldOptions(seed)));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        new ServerLevel(server, Level.OVERWORLD, overworldGenerator());
        return server;
    }

    public static void stop(MinecraftServer server) {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) leave(p);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    // A new player at (x, y, z) in the overworld, logged in.
    public static ServerPlayer join(MinecraftServer server, String name, double x, double y, double z) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.moveTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
    }

    // Flat ground up to sea level 63.
    private static ChunkGenerator overworldGenerator() {
        return new ChunkGenerator(null) {
            @Override public int getSeaLevel() { return 63; }
        };
    }

    private StandInServer() {}
}
