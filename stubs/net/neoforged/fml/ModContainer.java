// Stand-in for NeoForge's ModContainer (host API; see README).
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) { }
}
