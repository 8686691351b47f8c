// Stand-in for Minecraft's BossEvent (host API; see README).
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

// A boss bar: its id and name.
public abstract class BossEvent {
    private final UUID id;
    protected Component name;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    /**
     * Progress and colour are dropped here; the game's boss bar keeps both for its clients.
     */
    public void setProgress(float progress) { }
    public void setColor(BossBarColor color) { }

    public BossEvent setDarkenScreen(boolean darken) { return this; }

    public BossEvent setCreateWorldFog(boolean fog) { return this; }

    public enum BossBarColor { PINK, RED, YELLOW, PURPLE }

    public enum BossBarOverlay { NOTCHED_6, NOTCHED_10 }
}
