// Stand-in for NeoForge's LivingEvent (host API; see README).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    protected LivingEvent(LivingEntity entity) { super(entity); }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) super.getEntity(); }

    // Posted while another entity judges how visible this one is; the modifier scales its detection range.
    public static class LivingVisibilityEvent extends net.neoforged.neoforge.event.entity.living.LivingEvent {
        private double visibilityModifier;

        public LivingVisibilityEvent(LivingEntity entity, double originalMultiplier) {
            super(entity);
            this.visibilityModifier = originalMultiplier;
        }

        public void modifyVisibility(double mod) { visibilityModifier *= mod; }
        public double getVisibilityModifier() { return visibilityModifier; }
    }
}
