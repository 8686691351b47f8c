// Stand-in for NeoForge's SimpleTier (host API; see README).
package net.neoforged.neoforge.common;

public class SimpleTier implements net.minecraft.world.item.Tier {
}
