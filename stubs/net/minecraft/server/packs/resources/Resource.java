// Stand-in for Minecraft's Resource (host API; see README).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

// One resource file; each open() gives a fresh stream.
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(IoSupplier<InputStream> streamSupplier) { this.streamSupplier = streamSupplier; }

    public InputStream open() throws IOException { return streamSupplier.get(); }

    @FunctionalInterface
    public interface IoSupplier<T> { T get() throws IOException; }
}
