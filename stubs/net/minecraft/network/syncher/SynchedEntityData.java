// Stand-in for Minecraft's SynchedEntityData (host API; see README).
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder { }
}
