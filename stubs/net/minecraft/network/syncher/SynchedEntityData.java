// Stand-in for Minecraft's SynchedEntityData (host API; see README).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

// Holds each entity's synced values by accessor id; a changed value calls the entity's onSyncedDataUpdated.
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values;
    private final Map<Integer, EntityDataAccessor<?>> keys;

    private SynchedEntityData(Entity entity, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> keys) {
        this.entity = entity;
        this.values = values;
        this.keys = keys;
    }

    // Ids continue after the highest id of the nearest superclass that defined any.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
            }
        }
        // No limit on ids here; the real method throws above 254.
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(get(key), value)) return;
        values.put(key.id(), value);
        entity.onSyncedDataUpdated(key);
    }

    // A client's copy takes the values that differ in the server's (each a copy, as sent over the network).
    public void assignValues(SynchedEntityData from) {
        from.values.forEach((id, value) -> {
            if (Objects.equals(values.get(id), value)) return;
            values.put(id, value instanceof Vector3f v ? new Vector3f(v) : value);
            entity.onSyncedDataUpdated(keys.get(id));
        });
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

        public Builder(Entity entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate data id " + key.id());
            values.put(key.id(), value);
            keys.put(key.id(), key);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(entity, values, keys); }
    }
}
