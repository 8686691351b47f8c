// Stand-in for Minecraft's Abilities (host API; see README).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, instabuild;
}
