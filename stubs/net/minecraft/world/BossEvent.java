// Stand-in for Minecraft's BossEvent (host API; see README).
package net.minecraft.world;

public abstract class BossEvent {
    public enum BossBarColor { ; }
    public enum BossBarOverlay { ; }
}
