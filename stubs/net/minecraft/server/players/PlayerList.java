// Stand-in for Minecraft's PlayerList (host API; see README).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

// The players in all of the server's levels.
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Gathered from the levels on each call; the game keeps its own list of joined players.
     */
    public List<ServerPlayer> getPlayers() {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) out.addAll(level.players());
        return out;
    }

    // The saved player files by player id.
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public void save(ServerPlayer player) { saved.put(player.getUUID(), player.saveWithoutId(new CompoundTag())); }

    public Optional<CompoundTag> load(ServerPlayer player) {
        Optional<CompoundTag> tag = Optional.ofNullable(saved.get(player.getUUID()));
        tag.ifPresent(player::load);
        return tag;
    }

    // After death: a new player in the old one's place, then NeoForge's respawn event.
    public ServerPlayer respawn(ServerPlayer old, boolean keepInventory) {
        ServerPlayer player = new ServerPlayer(server, old.serverLevel(), old.getGameProfile());
        player.restoreFrom(old, keepInventory);
        old.discard();
        // The new player stands where the old one died; the game places it at its respawn point
        // instead.
        player.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        old.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : getPlayers()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
}
