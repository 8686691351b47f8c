// Stand-in for Minecraft's MinecraftServer (host API; see README).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.WorldData;

// The server: its registries, world settings, levels, players, advancements and loot tables.
public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final WorldData worldData;
    private final PlayerList playerList = new PlayerList(this);
    /**
     * These start empty; the game loads them from data packs.
     */
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    /**
     * No level exists until one is added, so overworld() gives null before that; the game's server
     * creates its levels itself.
     */
    public MinecraftServer(RegistryAccess registryAccess, WorldData worldData) {
        this.registryAccess = registryAccess;
        this.worldData = worldData;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public WorldData getWorldData() { return worldData; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public StructureTemplateManager getStructureManager() { return structureManager; }

    // A new ServerLevel adds itself here.
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
}
