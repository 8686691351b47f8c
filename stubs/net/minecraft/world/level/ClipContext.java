// Stand-in for Minecraft's ClipContext (host API; see README).
package net.minecraft.world.level;

public class ClipContext {
    public enum Block { ; }
    public enum Fluid { ; }
}
