// Stand-in for NeoForge's IPayloadContext (host API; see README).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
