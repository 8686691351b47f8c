// Stand-in for Minecraft's DamageType (host API; see README).
package net.minecraft.world.damagesource;

/**
 * Only msgId here; Minecraft's record also holds scaling and exhaustion.
 */
public record DamageType(String msgId) {
}
