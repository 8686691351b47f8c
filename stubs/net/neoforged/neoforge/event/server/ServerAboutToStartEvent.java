// Stand-in for NeoForge's ServerAboutToStartEvent (host API; see README).
package net.neoforged.neoforge.event.server;

public class ServerAboutToStartEvent extends net.neoforged.neoforge.event.server.ServerLifecycleEvent {
    public ServerAboutToStartEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
