// Stand-in for NeoForge's VanillaGameEvent (host API; see README).
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

// Posted when a vanilla game event (a step, an explosion, a note block ...) happens in a level.
public class VanillaGameEvent extends net.neoforged.bus.api.Event {
    private final Level level;
    private final Holder<GameEvent> vanillaEvent;
    private final Vec3 position;
    private final Entity cause;

    public VanillaGameEvent(Level level, Holder<GameEvent> vanillaEvent, Vec3 position, Entity cause) {
        this.level = level;
        this.vanillaEvent = vanillaEvent;
        this.position = position;
        this.cause = cause;
    }

    public Level getLevel() { return level; }
    public Holder<GameEvent> getVanillaEvent() { return vanillaEvent; }
    public Vec3 getEventPosition() { return position; }
    public Entity getCause() { return cause; }
}
