// Stand-in for NeoForge's ServerStoppedEvent (host API; see README).
package net.neoforged.neoforge.event.server;

public class ServerStoppedEvent extends net.neoforged.neoforge.event.server.ServerLifecycleEvent {
    public ServerStoppedEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
