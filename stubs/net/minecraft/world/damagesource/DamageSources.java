// Stand-in for Minecraft's DamageSources (host API; see README).
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// Builds damage sources; each damage type gets one holder, bound to the vanilla tags the mod checks.
public class DamageSources {
    private static final Map<TagKey<DamageType>, List<ResourceKey<DamageType>>> TAGS = Map.of(
            DamageTypeTags.BYPASSES_INVULNERABILITY, List.of(DamageTypes.GENERIC_KILL),
            DamageTypeTags.IS_PROJECTILE, List.of(DamageTypes.THROWN, DamageTypes.MOB_PROJECTILE),
            DamageTypeTags.IS_EXPLOSION, List.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION));
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> holders = new HashMap<>();

    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) { this.registries = registries; }

    // A type the server loaded from a data file, else a vanilla one; any other key is missing.
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        Optional<Holder.Reference<DamageType>> loaded = registries.<DamageType>registry(Registries.DAMAGE_TYPE).flatMap(r -> r.getHolder(key));
        if (loaded.isPresent()) return loaded.get();
        if (!key.location().getNamespace().equals("minecraft")) throw new IllegalStateException("Missing key in " + Registries.DAMAGE_TYPE + ": " + key);
        // Here a vanilla key that the registry lacks gets a made-up holder, cached per key and
        // bound only to the tags listed in TAGS. Minecraft's DamageSources takes every holder from
        // the loaded registry and throws on any missing key, with no such fallback and no fixed
        // tag table.
        return holders.computeIfAbsent(key, k -> {
            Holder.Reference<DamageType> ref = new Holder.Reference<>(k, new DamageType(k.location().getPath()));
            ref.bindTags(TAGS.entrySet().stream().filter(e -> e.getValue().contains(k)).map(Map.Entry::getKey).toList());
            return ref;
        });
    }

    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing, null);
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity thrower) { return source(DamageTypes.MOB_PROJECTILE, projectile, thrower); }
    public DamageSource thrown(Entity projectile, @Nullable Entity thrower) { return source(DamageTypes.THROWN, projectile, thrower); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
