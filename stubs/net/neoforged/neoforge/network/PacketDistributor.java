// Stand-in for NeoForge's PacketDistributor (host API; see README).
package net.neoforged.neoforge.network;

public final class PacketDistributor {
}
