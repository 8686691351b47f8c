// Stand-in for Minecraft's DamageTypeTags (host API; see README).
package net.minecraft.tags;

public class DamageTypeTags {
}
