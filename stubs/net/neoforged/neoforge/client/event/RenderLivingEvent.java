// Stand-in for NeoForge's RenderLivingEvent (host API; see README).
package net.neoforged.neoforge.client.event;

public abstract class RenderLivingEvent<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.neoforged.bus.api.Event {
    private final T entity;

    /**
     * NeoForge's living render events also carry the renderer, pose stack and light; this stub
     * keeps only the entity.
     */
    protected RenderLivingEvent(T entity) { this.entity = entity; }

    public T getEntity() { return entity; }

    public static class Pre<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.neoforged.neoforge.client.event.RenderLivingEvent<T, M> implements net.neoforged.bus.api.ICancellableEvent {
        public Pre(T entity) { super(entity); }
    }
    public static class Post<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.neoforged.neoforge.client.event.RenderLivingEvent<T, M> {
        public Post(T entity) { super(entity); }
    }
}
