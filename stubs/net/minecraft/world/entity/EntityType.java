// Stand-in for Minecraft's EntityType (host API; see README).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

// A kind of entity: its factory and size. Its id is the key it was registered under.
public class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla(Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F).build("armor_stand"));
    /**
     * This stub's factory always returns null, so create gives no orb, unlike Minecraft, which
     * builds an ExperienceOrb.
     */
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla(Builder.<ExperienceOrb>of((t, l) -> null, MobCategory.MISC).sized(0.5F, 0.5F).build("experience_orb"));
    /**
     * This stub's factory always returns null, so create gives no item entity, unlike Minecraft,
     * which builds an ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = vanilla(Builder.<ItemEntity>of((t, l) -> null, MobCategory.MISC).sized(0.25F, 0.25F).build("item"));
    public static final EntityType<Player> PLAYER = vanilla(Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).build("player"));
    public static final EntityType<Marker> MARKER = vanilla(Builder.<Marker>of(Marker::new, MobCategory.MISC).sized(0.0F, 0.0F).build("marker"));

    // Vanilla types are in the registry under their minecraft: id.
    private static <T extends Entity> EntityType<T> vanilla(EntityType<T> type) {
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(type.name), type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean serialize;
    private final String name;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean serialize, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.serialize = serialize;
        this.name = name;
    }

    @Nullable public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public boolean canSerialize() { return serialize; }

    // The registry key when registered; vanilla types built here without registering use "minecraft:<name>".
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id != null ? "entity." + id.getNamespace() + "." + id.getPath() : "entity.minecraft." + name;
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return getDescriptionId(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        @Nullable private Float eyeHeight;
        private boolean serialize = true;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped here, unlike Minecraft, which stores it on the built type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        // Fire, freezing and network tracking are not simulated.
        public Builder<T> fireImmune() { return this; }
        public Builder<T> immuneTo(Block... blocks) { return this; }
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }

        public EntityType<T> build(String name) { return new EntityType<>(factory, eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight), serialize, name); }
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }
}
