// Stand-in for NeoForge's LivingDamageEvent (host API; see README).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
    private final DamageSource source;
    private final float newDamage;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source, float newDamage) {
        super(entity);
        this.source = source;
        this.newDamage = newDamage;
    }

    public DamageSource getSource() { return source; }
    public float getNewDamage() { return newDamage; }

    // Posted after the damage has been applied to the entity's health.
    public static class Post extends net.neoforged.neoforge.event.entity.living.LivingDamageEvent {
        public Post(LivingEntity entity, DamageSource source, float newDamage) { super(entity, source, newDamage); }
    }
}
