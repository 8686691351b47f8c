// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (host API; see README).
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

// Collects each entity type's spawn placement; the loader reads them back.
public class RegisterSpawnPlacementsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public record Placement(SpawnPlacementType type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) {}

    private final Map<EntityType<?>, Placement> placements = new LinkedHashMap<>();

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // REPLACE drops whatever was registered before for the type.
        placements.put(entityType, new Placement(placementType, heightmap, predicate));
    }

    public Map<EntityType<?>, Placement> getPlacements() { return placements; }

    /**
     * Only REPLACE exists here; NeoForge also has AND and OR, which combine predicates.
     */
    public enum Operation { REPLACE }
}
