// Stand-in for Minecraft's HitResult (host API; see README).
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { ; }
}
