// Stand-in for Minecraft's MobSpawnType (host API; see README).
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, STRUCTURE, MOB_SUMMONED, SPAWN_EGG, EVENT
}
