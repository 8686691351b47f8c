// Stand-in for Minecraft's Level (host API; see README).
package net.minecraft.world.level;

public abstract class Level implements net.minecraft.world.level.LevelAccessor {
    public enum ExplosionInteraction { ; }
}
