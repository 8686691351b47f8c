// Stand-in for Minecraft's BossEvent (host API; see README).
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

// A boss bar: name, progress, colour and style flags.
public abstract class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen, createWorldFog;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public void setProgress(float progress) { this.progress = progress; }
    public void setColor(BossBarColor color) { this.color = color; }

    public BossEvent setDarkenScreen(boolean darken) {
        darkenScreen = darken;
        return this;
    }

    public BossEvent setCreateWorldFog(boolean fog) {
        createWorldFog = fog;
        return this;
    }

    public enum BossBarColor { PINK, RED, YELLOW, PURPLE }

    public enum BossBarOverlay { NOTCHED_6, NOTCHED_10 }
}
