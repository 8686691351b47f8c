// Stand-in for Minecraft's DefaultAttributes (host API; see README).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

// The attribute supplier of each living entity type; NeoForge's EntityAttributeCreationEvent fills it.
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    // Types without an entry (vanilla ones the stand-in builds) get the base living attributes.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (type == EntityType.PLAYER) return net.minecraft.world.entity.player.Player.createAttributes().build();
        return SUPPLIERS.getOrDefault(type, LivingEntity.createLivingAttributes().build());
    }
}
