// Stand-in for NeoForge's FMLClientSetupEvent (host API; see README).
package net.neoforged.fml.event.lifecycle;

/**
 * enqueueWork returns nothing here, unlike NeoForge's, which returns a CompletableFuture.
 */
public class FMLClientSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    // Setup runs on the main thread here, so queued work runs at once.
    public void enqueueWork(Runnable work) { work.run(); }
}
